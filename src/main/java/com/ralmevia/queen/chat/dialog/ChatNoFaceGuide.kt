package com.ralmevia.queen.chat.dialog

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.v7.app.AppCompatDialog
import android.view.ViewGroup
import android.widget.TextView
import com.ralmevia.queen.R
import com.ralmevia.queen.profile.ProfileNavigator
import com.ralmevia.queen.profile.entity.FaceGoldCountConfig

/**
 * 真人认证引导：去认证打开认证页，"暂不"交给监听（由监听决定是否关闭）。
 * type 1 进聊天前引导，2 开聊，3 视频匹配；config 为空时不显示金币数。
 */
class ChatNoFaceGuide(context: Context?, private val type: Int, private val config: FaceGoldCountConfig?) :
        AppCompatDialog(context, R.style.DialogWithOutInAnimation) {

    private var listener: OnNotNowClickListener? = null
    /**
     * Passed to startFaceVerify unless setSource is called before the tap; 2 is used otherwise.
     */
    private var source = 2
    private var countdown = 0
    private val handler = Handler(Looper.getMainLooper())

    interface OnNotNowClickListener {
        fun onNotNowClickListener()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.chat_no_face_guide_layout)
        val params = window?.attributes
        params?.width = ViewGroup.LayoutParams.MATCH_PARENT
        window?.attributes = params
        setCanceledOnTouchOutside(false)

        val content = findViewById<TextView>(R.id.no_face_content)!!
        content.text = if (config != null && config.count > 0)
            context.getString(R.string.chat_no_face_gold_content, config.count)
        else
            context.getString(R.string.chat_no_face_content)
        findViewById<TextView>(R.id.no_face_verify)!!.setOnClickListener {
            // Dismissing first also removes any pending countdown tick.
            dismiss()
            ProfileNavigator.startFaceVerify(context, source)
        }
        findViewById<TextView>(R.id.no_face_not_now)!!.setOnClickListener {
            listener?.onNotNowClickListener()
        }
        // onCreate runs only on the first show, so setCountdown has to be called before that for
        // the countdown to run.
        tick()
    }

    fun setOnNotNowClickListener(listener: OnNotNowClickListener) {
        this.listener = listener
    }

    fun setSource(source: Int) {
        this.source = source
    }

    /**
     * The "not now" button stays disabled for the given seconds, showing what is left.
     */
    fun setCountdown(seconds: Int) {
        countdown = seconds
    }

    /**
     * Counts down once a second. With 3 the button reads 3, then 2, then 1, and it is enabled
     * about 3 s after the first show.
     */
    private fun tick() {
        // A missing view ends the chain, since no further tick is posted.
        val notNow = findViewById<TextView>(R.id.no_face_not_now) ?: return
        if (countdown > 0) {
            notNow.isEnabled = false
            notNow.text = context.getString(R.string.chat_no_face_not_now_countdown, countdown)
            countdown--
            handler.postDelayed({ tick() }, 1000)
        } else {
            notNow.isEnabled = true
            notNow.setText(R.string.chat_no_face_not_now)
        }
    }

    /**
     * Shows the guide, or closes it when it is already showing (the chat flows call it again
     * from the "not now" listener).
     */
    fun display() {
        if (isShowing) {
            dismiss()
        } else {
            show()
        }
    }

    fun showGuide() {
        show()
    }

    override fun dismiss() {
        // Drops the pending tick so that it cannot touch a closed dialog.
        handler.removeCallbacksAndMessages(null)
        super.dismiss()
    }
}
