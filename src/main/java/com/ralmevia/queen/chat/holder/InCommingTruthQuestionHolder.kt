/*
 * Renders an incoming truth-question message in the chat list. The title names the current user,
 * and the question text comes from the message's current question index. A seconds countdown label
 * appears only for messages younger than ten seconds. One CountDownTimer per holder is kept in a
 * field and replaced on each bind that needs it. Its ticks update or hide the same label that the
 * bind first resets to hidden.
 */
package com.ralmevia.queen.chat.holder

import android.graphics.Color
import android.os.CountDownTimer
import android.view.View
import com.ralmevia.common.user.QueenUserManager
import com.ralmevia.queen.R
import com.ralmevia.queen.chat.entity.UiMessageEntity
import com.quavatro.ingkee.base.utils.GlobalContext
import com.quavatro.ingkee.logger.Logger

class InCommingTruthQuestionHolder @JvmOverloads constructor(itemView: View) : BaseTruthQuestionHolder(itemView) {

    /**
     * Kept across binds so a recycled holder can cancel its earlier countdown before it starts
     * another.
     */
    private var countDownTimer: CountDownTimer? = null

    init {
        rightBtn?.visibility = View.GONE
        truthAnswerBtn?.visibility = View.VISIBLE
    }

    override fun onBind(position: Int, uiMessageEntity: UiMessageEntity?) {
        super.onBind(position, uiMessageEntity)
        if (uiMessageEntity != null && msgTruthQuestion != null) {
            // 绑定标题
            title?.apply {
                text = String.format(GlobalContext.getString(R.string.truth_answer_title), QueenUserManager.getInstance().userInfo?.nick)
            }

            // 绑定问题
            questionTv?.let {
                it.text = getShowQuestion()
            }

            // 隐藏倒计时
            leftTv?.let {
                it.visibility = View.GONE
            }

            // 重置计时器
            val createdAt = uiMessageEntity.msgUiCreatedAt
            if (createdAt != null) {
                val startTime = createdAt.time
                val now = System.currentTimeMillis()
                val duration = now - startTime
                Logger.log("InCommingTruthQuestionHolder:duration", duration.toLong())
                // For a message created 3000 ms ago, the countdown runs for 10000 - 3000 + 1000 =
                // 8000 ms and the label first reads "8s". Messages ten seconds old or older keep
                // the label hidden.
                if (duration < 10000) {
                    startCountDown(10000 - duration + 1000)
                }
            }
        }
    }

    private fun startCountDown(time: Long) {
        leftTv?.let {
            it.visibility = View.VISIBLE
        }
        leftTv?.let {
            it.setTextColor(Color.parseColor("#CCCCCC"))
        }
        leftTv?.let {
            it.text = "${time / 1000}s"
        }
        // Without this cancel, the previous timer would keep writing to the same TextView after
        // the holder is rebound to another message.
        countDownTimer?.cancel()
        countDownTimer = object : CountDownTimer(time, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                val seconds = millisUntilFinished / 1000
                // Integer division turns any remaining time under 1000 ms into zero, so the label
                // is hidden at that point instead of showing "0s".
                if (seconds < 1L) {
                    leftTv?.let {
                        it.visibility = View.GONE
                    }
                } else {
                    leftTv?.let {
                        it.text = "${seconds}s"
                    }
                }
            }

            override fun onFinish() {
                leftTv?.let {
                    it.visibility = View.GONE
                }
            }
        }
        countDownTimer?.start()
    }

    /**
     * Returns an empty string when the message or its question list is missing, or when current is
     * not below the list size.
     */
    private fun getShowQuestion(): String {
        var question = ""
        val truthQuestion = msgTruthQuestion
        val truthQuestionItems = truthQuestion?.questions
        if (truthQuestion != null && truthQuestionItems != null && truthQuestionItems.size > truthQuestion.current) {
            question = truthQuestionItems[truthQuestion.current].content
        }
        return question
    }
}
