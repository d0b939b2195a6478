/*
 * Shows an outgoing truth-question card and lets the user rotate through the offered questions or
 * confirm the current one. bindMessage stores the entity and fills the title and question text,
 * and refreshBottomUI picks the buttons from the question's status. The click listeners set up in
 * init change the shared msgTruthQuestion in place, then call updateLocalData to write it back
 * into the entity and the local chat store as JSON. Confirming goes through ChatNetManager, and
 * only a successful reply sets status to 1.
 */
package com.ralmevia.queen.chat.holder

import android.view.View
import com.alibaba.fastjson.JSON
import com.ralmevia.chatdata.ChatDataManager
import com.ralmevia.chatdata.entity.ChatMessage
import com.ralmevia.common.base.BaseEntity
import com.ralmevia.common.network.rsp.RspQueenData
import com.ralmevia.common.util.ClickUtils
import com.ralmevia.common.util.toast.ToastUtils
import com.ralmevia.queen.R
import com.ralmevia.queen.chat.ChatNetManager
import com.ralmevia.queen.chat.entity.UiMessageEntity
import com.ralmevia.queen.tracker_report.TrackUtils
import com.ralmevia.queen.withdraw.WithDrawLauncher
import com.ralmevia.track.codegen.TrackBjChatTruthConfirmtopic
import com.ralmevia.track.codegen.TrackBjChatTruthTopic
import com.quavatro.ingkee.base.utils.AppContextHolder
import com.quavatro.ingkee.network.http.DefaultSubscriber
import rx.functions.Action1
import rx.android.schedulers.AndroidSchedulers

class OutCommingTruthQuestionHolder(itemView: View) : BaseTruthQuestionHolder(itemView) {

    /**
     * Last bound entity, read by the click handlers and updateLocalData; until a bind happens,
     * neither click persists or confirms anything.
     */
    private var uiMessageEntity: UiMessageEntity? = null

    override fun onBind(position: Int, data: UiMessageEntity?) {
        bindMessage(position, data as UiMessageEntity?)
    }

    override fun bindMessage(position: Int, entity: UiMessageEntity?) {
        super.bindMessage(position, entity)
        uiMessageEntity = entity
        if (entity != null && msgTruthQuestion != null) {
            title?.text = AppContextHolder.getString(R.string.truth_answer_title_out)
            questionTv?.text = showQuestion

            refreshBottomUI()
        }

    }

    private fun refreshBottomUI() {

        msgTruthQuestion?.let {
            // Status 0 shows the divider and both actions. A successful confirm sets it to 1,
            // after which the bottom row hides and the title is formatted with the peer's nick.
            if (it.status == 0) {
                lineDivider?.visibility = View.VISIBLE
                bottomLayout?.visibility = View.VISIBLE
                title?.text = AppContextHolder.getString(R.string.truth_answer_title_out)
                rightBtn?.text = AppContextHolder.getString(R.string.truth_question)
                leftTv?.text = AppContextHolder.getString(R.string.truth_exchange)
            } else {
                lineDivider?.visibility = View.GONE
                bottomLayout?.visibility = View.GONE
                title?.text = String.format(AppContextHolder.getString(R.string.truth_answer_title), it.peerUser?.nick)
            }
        }
    }

    /**
     * Returns the content of questions[current], or an empty string when the list is null or
     * current is out of range (for example current 3 with 3 questions). Every read also sends an
     * exposure tracking event.
     */
    private val showQuestion: String
        get() {

            var text = ""
            msgTruthQuestion?.let {
                if (it.questions != null && it.questions.size > it.current) {
                    text = it.questions[it.current].content

                    //曝光埋点
                    val track = TrackBjChatTruthTopic()
                    track.topic_id = it.questions[it.current].question_id.toString()
                    TrackUtils.track(track)
                }
            }
            return text
        }

    /**
     * Copies the in-memory question into the entity, then loads the stored ChatMessage by peer id,
     * message id and sequence id, replaces its content with the question as JSON and saves it.
     * Nothing is written to the store when the entity or its uiCard is null.
     */
    private fun updateLocalData() {
        uiMessageEntity?.let { uimessageEntity ->
            uimessageEntity.setMsgTruthQuestion(msgTruthQuestion)
            uimessageEntity.uiCard?.let { ucard ->
                ChatDataManager.getInstance().getMessage(ucard.peer_id, uimessageEntity.msgUiId.toLong(), uimessageEntity.getMsgUiSeqId())
                        .flatMap { item ->
                            val message = item as ChatMessage
                            // the holder may have been rebound by now, so the entity captured for this write is used
                            message.setContent(JSON.toJSONString(uimessageEntity.msgTruthQuestion))
                            ChatDataManager.getInstance().updateMessages(ucard.peer_id, listOf(item))
                        }
                        .subscribe(DefaultSubscriber("updateLocalData"))
            }

        }
    }

    /**
     * Listeners are attached once per holder and read msgTruthQuestion at click time, so they act
     * on whichever message is bound when tapped.
     */
    init {
        rightBtn?.visibility = View.VISIBLE
        truthAnswerBtn?.visibility = View.GONE
        leftTv?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!ClickUtils.isCommonClick(v)) {
                    return
                }
                msgTruthQuestion?.let { question ->
                    if (question.questions != null && question.questions.isNotEmpty()) {
                        // Advances and wraps: with 3 questions, current 2 becomes 0, and an index
                        // already past the end also resets to 0.
                        if (question.current < question.questions.size - 1) {
                            question.current = question.current + 1
                        } else {
                            question.current = 0
                        }

                        // Reading showQuestion again refreshes the text and reports the new
                        // question, and the new index is then persisted.
                        questionTv?.text = showQuestion
                        updateLocalData()
                    }

                }
            }
        })

        rightBtn?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!ClickUtils.isCommonClick(v)) {
                    return
                }
                //同意回答
                msgTruthQuestion?.let { question ->
                    if (question.questions != null && question.questions.isNotEmpty() && question.current < question.questions.size) {
                        uiMessageEntity?.let {
                            // Results are observed on the main thread, so the callback can update
                            // the views directly.
                            ChatNetManager.confirmTruthQuestion(question.game_id, question.questions[question.current].question_id, question.peerUser!!.uid, question.invite_uid, question.current)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .doOnNext(object : Action1<RspQueenData<BaseEntity>> {
                                        override fun call(t: RspQueenData<BaseEntity>?) {
                                            t!!.let {
                                                // Only on success does the local state change:
                                                // status becomes 1, the bottom row hides and the
                                                // message is rewritten in the store.
                                                if (it.isSuccess()) {
                                                    msgTruthQuestion?.status = 1
                                                    refreshBottomUI()
                                                    updateLocalData()
                                                } else {
                                                    // Error code 10010 opens the gold dialog in place of
                                                    // a toast with the server's message.
                                                    if (it.getErrorCode() == 10010) {
                                                        WithDrawLauncher.dispatchGoldNoneDialog(itemView.context, 0)
                                                    } else {
                                                        ToastUtils.showToast(it.errorMessage)
                                                    }
                                                }

                                            }
                                        }
                                    })
                                    .subscribe(DefaultSubscriber("confirmTruthQuestion"))

                            //确认回答埋点
                            val track = TrackBjChatTruthConfirmtopic()
                            // Sent right after subscribing, before the server answers, so it is
                            // reported whether or not the confirm succeeds.
                            track.topic_id = question.questions[question.current].question_id.toString()
                            TrackUtils.track(track)
                        }
                    }


                }
            }
        })
    }
}
