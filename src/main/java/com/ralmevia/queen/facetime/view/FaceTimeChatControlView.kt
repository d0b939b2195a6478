package com.ralmevia.queen.facetime.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ralmevia.common.util.ClickUtils
import com.ralmevia.facetime.listener.HeartListener
import com.ralmevia.queen.R
import com.ralmevia.queen.facetime.FaceTimeChatManager
import com.ralmevia.queen.voice_connection.entity.LinkHeartResult
import java.util.Locale

/**
 * 私信视频通话的操作栏：静音、挂断，接通后显示通话时长（来自心跳）。
 */
class FaceTimeChatControlView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Set by setupChatManager; until then the mute button and the time display do nothing.
     */
    private var chatManager: FaceTimeChatManager? = null
    private var handUpClickListener: View.OnClickListener? = null

    /**
     * Ignores heartbeats that are not a LinkHeartResult or carry no data. call_time is shown as
     * minutes:seconds, e.g. 125 gives "02:05" and 6000 gives "100:00".
     */
    private val heartListener = object : HeartListener<Any?> {
        override fun onHeartListener(t: Any?) {
            val data = (t as? LinkHeartResult)?.data ?: return
            findViewById<TextView>(R.id.chat_control_time).text =
                    String.format(Locale.getDefault(), "%02d:%02d", data.call_time / 60, data.call_time % 60)
        }
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.face_time_chat_control_layout, this)
        findViewById<ImageView>(R.id.chat_control_mute).setOnClickListener { v ->
            if (!ClickUtils.isFastDoubleClick(v)) {
                // The icon is set from isAudioMuted() after the toggle, so it follows the state
                // the manager reports.
                chatManager?.faceTimeVideoManager?.let {
                    it.toggleAudioMute()
                    (v as ImageView).setImageResource(if (it.isAudioMuted()) R.drawable.link_voice_mute else R.drawable.link_voice_mute_un)
                }
            }
        }
        // The listener is read at click time, so it may be set after inflation.
        findViewById<ImageView>(R.id.chat_control_hang_up).setOnClickListener { handUpClickListener?.onClick(it) }
    }

    fun setupChatManager(manager: FaceTimeChatManager) {
        chatManager = manager
    }

    /**
     * 监听通话心跳，显示通话时长
     */
    fun startListenRemote() {
        // Does nothing if called before setupChatManager.
        chatManager?.addHeartListener(heartListener)
    }

    fun setOnHandUpClickListener(listener: View.OnClickListener?) {
        handUpClickListener = listener
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Pairs with startListenRemote; once detached, heartbeats no longer update the view.
        chatManager?.removeHeartListener(heartListener)
    }
}
