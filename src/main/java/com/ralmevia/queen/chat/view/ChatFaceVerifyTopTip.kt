/*
 * Shows a banner that prompts the user to complete face verification, with a button that opens the
 * verification flow. refresh hides the banner when there is no user or the user is already
 * verified. Otherwise it shows the banner and fetches a reward count to set the text and icon.
 * hide clears a flag so that every later refresh returns at once.
 */
package com.ralmevia.queen.chat.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.ralmevia.common.user.QueenUserManager
import com.ralmevia.queen.R
import com.ralmevia.queen.profile.ProfileNavigator
import com.ralmevia.queen.profile.ProfileNetmanager
import com.quavatro.ingkee.base.utils.AppContextHolder
import kotlinx.android.synthetic.main.chat_faceverity_top_tip_layout.view.*

class ChatFaceVerifyTopTip @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {


    // Once hide clears this flag, nothing in this class sets it back to true, so the banner stays
    // gone.
    private var isNeedShow: Boolean = true

    init {
        LayoutInflater.from(context).inflate(R.layout.chat_faceverity_top_tip_layout, this)
        go_to.setOnClickListener {
            ProfileNavigator.startFaceVerify(context, 2)
        }
    }


    fun refresh() {
        if (!isNeedShow) return

        val userInfo = QueenUserManager.getInstance().userInfo
        if (userInfo == null) {
            visibility = GONE
            return
        }

        if (userInfo.face_verified == 1) {
            visibility = GONE
            return
        }

        // The banner becomes visible before the reward count arrives, so it keeps whatever text it
        // already has until the response lands.
        visibility = VISIBLE
        ProfileNetmanager.getFaceGoldCountConfig().doOnNext { data ->
            if (data.isSuccess) {
                if (data.resultEntity != null) {
                    // Female users get the coin icon and coin wording, and everyone else gets the
                    // gold icon and gold wording, each formatted with the returned count.
                    if (userInfo.isFemale) {
                        gold_coin_icon.setImageResource(R.drawable.chat_coin_icon)
                        chat_gold_tip_content.text = String.format(AppContextHolder.getString(R.string.chat_verify_coin_tip_get, data.resultEntity.count))
                    } else {
                        gold_coin_icon.setImageResource(R.drawable.chat_gold_icon)
                        chat_gold_tip_content.text = String.format(AppContextHolder.getString(R.string.chat_verify_gold_tip_get, data.resultEntity.count))
                    }
                }
            }
        }.subscribe()
    }

    fun hide() {
        isNeedShow = false
        visibility = GONE
    }
}
