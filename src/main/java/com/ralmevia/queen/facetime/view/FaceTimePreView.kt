/*
 * A call-screen panel that inflates its layout and shows the peer's portrait, their nickname with
 * age, and a VIP badge. It also handles two buttons. The mute button only works after refreshData
 * has stored a link manager. Hang-up is passed to whatever listener was set through
 * setOnClickListener. ClickUtils decides which rapid repeat taps are dropped.
 */
package com.ralmevia.queen.facetime.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.ralmevia.common.user.entity.UserInfoEntity
import com.ralmevia.common.util.ClickUtils
import com.ralmevia.queen.R
import com.ralmevia.queen.facetime.FaceTimeLinkManager
import com.ralmevia.queen.util.ImageLoadUtils

class FaceTimePreView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyle: Int = 0) : RelativeLayout(context, attributeSet, defStyle), View.OnClickListener {

    /**
     * Receives hang-up taps; while null, hang-up taps do nothing.
     */
    private var onClickListener: OnClickListener? = null
    private var faceTimeLinkManager: FaceTimeLinkManager? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.face_mid_fragment, this)
        findViewById<ImageView>(R.id.voice_mute).setOnClickListener(this)
        findViewById<ImageView>(R.id.hang_up).setOnClickListener(this)
    }

    fun setOnClickListener(onClickListener: OnClickListener?) {
        this.onClickListener = onClickListener
    }

    fun refreshData(manager: FaceTimeLinkManager, peerInfo: UserInfoEntity?) {
        // A null peer returns before the manager is stored, so the view and any previously stored
        // manager stay unchanged.
        peerInfo ?: return
        setPeerUserInfo(peerInfo)
        this.faceTimeLinkManager = manager
    }

    @SuppressLint("SetTextI18n")
    private fun setPeerUserInfo(peerInfo: UserInfoEntity) {
        ImageLoadUtils.loadSmallPic(peerInfo.portrait, findViewById<SimpleDraweeView>(R.id.user_portrait), R.drawable.default_head)
        // Nickname and age are joined by one space, for example nick "Ann" and age 25 give "Ann
        // 25".
        findViewById<TextView>(R.id.user_name).text = "${peerInfo.nick} ${peerInfo.age}"

        if (peerInfo.vip_info == null) {
            findViewById<ImageView>(R.id.user_vip).visibility = View.GONE
        } else {
            // The super check runs first, so a user who passes both checks gets the super badge; a
            // user who passes neither check gets no badge.
            if (peerInfo.vip_info.isSvip()) {
                findViewById<ImageView>(R.id.user_vip).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.user_vip).setImageResource(R.drawable.vip_tip_super)
            } else if (peerInfo.vip_info.isVip()) {
                findViewById<ImageView>(R.id.user_vip).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.user_vip).setImageResource(R.drawable.vip_tip_normal)
            } else {
                findViewById<ImageView>(R.id.user_vip).visibility = View.GONE
            }
        }
    }

    override fun onClick(v: View?) {
        // Throws if the view is null.
        if (ClickUtils.isFastDoubleClick(v!!)) {
            return
        }
        when (v.id) {
            R.id.voice_mute -> {
                // Toggles state through the video manager, then reads it back via isAudioMuted() so
                // the icon follows the resulting state instead of assuming a flip. Does nothing
                // until refreshData has stored a manager.
                faceTimeLinkManager?.faceTimeVideoManager?.toggleAudioMute()
                faceTimeLinkManager?.faceTimeVideoManager?.let {
                    findViewById<ImageView>(R.id.voice_mute).setImageResource(if (it.isAudioMuted()) R.drawable.link_voice_mute else R.drawable.link_voice_mute_un)
                }
            }

            R.id.hang_up -> {
                // Does nothing if no listener has been set.
                onClickListener?.hangUpClick()
            }
        }
    }

    interface OnClickListener {
        fun hangUpClick()
    }

}
