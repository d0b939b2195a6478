package com.ralmevia.queen.audio

import android.content.Context
import android.support.v7.app.AppCompatDialog
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.ralmevia.queen.R

/**
 * 聊天录音时的提示框：录音中显示音量和上滑取消提示，上滑后显示松手取消，最后十秒显示倒计时
 */
class ChatVoiceRecordingTipDialog(context: Context) : AppCompatDialog(context) {

    private val tipView: TextView
    private val volumeView: ProgressBar
    private val countDownView: TextView

    init {
        setContentView(R.layout.chat_voice_recording_tip_layout)
        // A touch outside cannot dismiss the tip mid-recording; only hideTip does.
        setCanceledOnTouchOutside(false)
        tipView = findViewById<TextView>(R.id.record_tip_txt)!!
        volumeView = findViewById<ProgressBar>(R.id.record_volume)!!
        countDownView = findViewById<TextView>(R.id.record_count_down)!!
    }

    fun showTip() {
        // The guards make repeated calls harmless.
        if (!isShowing) {
            show()
        }
    }

    fun hideTip() {
        if (isShowing) {
            dismiss()
        }
    }

    fun showRecordingState() {
        tipView.setText(R.string.voice_tip_slide_cancel)
        volumeView.visibility = View.VISIBLE
    }

    fun showCancelState() {
        tipView.setText(R.string.voice_tip_release_cancel)
        // INVISIBLE keeps the volume bar's space, so the tip text does not move between states.
        volumeView.visibility = View.INVISIBLE
    }

    fun updateVolume(volume: Int) {
        volumeView.progress = volume
    }

    fun updateCountDown(seconds: Long) {
        // Nothing here hides the count-down again, so once shown it stays for the dialog's life.
        countDownView.visibility = View.VISIBLE
        countDownView.text = seconds.toString()
    }
}
