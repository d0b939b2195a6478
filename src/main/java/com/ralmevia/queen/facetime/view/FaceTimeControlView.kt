package com.ralmevia.queen.facetime.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.ralmevia.common.util.ClickUtils
import com.ralmevia.queen.R
import com.ralmevia.queen.facetime.FaceTimeLinkManager

/**
 * 视频通话底部的操作栏：静音、送礼、挂断。
 */
class FaceTimeControlView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    private var linkManager: FaceTimeLinkManager? = null
    private var giftClickListener: View.OnClickListener? = null
    private var handUpClickListener: View.OnClickListener? = null

    /**
     * Inflates only while the view is still empty, so calling it again just sets the click
     * listeners anew.
     */
    fun initView() {
        if (childCount == 0) {
            LayoutInflater.from(context).inflate(R.layout.face_time_control_layout, this)
        }
        findViewById<ImageView>(R.id.control_voice_mute).setOnClickListener { v ->
            if (!ClickUtils.isFastDoubleClick(v)) {
                linkManager?.faceTimeVideoManager?.let {
                    it.toggleAudioMute()
                    showMute(it.isAudioMuted())
                }
            }
        }
        findViewById<ImageView>(R.id.control_gift).setOnClickListener { giftClickListener?.onClick(it) }
        findViewById<ImageView>(R.id.control_hang_up).setOnClickListener { handUpClickListener?.onClick(it) }
    }

    fun setService(manager: FaceTimeLinkManager) {
        linkManager = manager
        // Shows unmuted when there is no video manager. Call after initView: before the layout is
        // inflated, showMute finds no view and does nothing.
        showMute(manager.faceTimeVideoManager?.isAudioMuted() == true)
    }

    fun setGiftClickListener(listener: View.OnClickListener?) {
        giftClickListener = listener
    }

    fun setOnHandUpClickListener(listener: View.OnClickListener?) {
        handUpClickListener = listener
    }

    /**
     * 通话结束：回到初始状态
     */
    fun reset() {
        showMute(false)
        // Listeners are dropped, so gift and hang-up clicks do nothing until they are set again.
        giftClickListener = null
        handUpClickListener = null
        visibility = View.GONE
    }

    private fun showMute(muted: Boolean) {
        // Does nothing when the layout has not been inflated yet.
        findViewById<ImageView>(R.id.control_voice_mute)?.setImageResource(if (muted) R.drawable.link_voice_mute else R.drawable.link_voice_mute_un)
    }
}
