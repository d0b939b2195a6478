package com.ralmevia.queen.audio

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * 语音播放控件的基类：播放开始时 startPlay 进入播放动画，结束或被打断时 stopPlay 回到未播放状态
 */
abstract class VoicePlayView @JvmOverloads constructor(context: Context,
                                                       attrs: AttributeSet? = null,
                                                       defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    abstract fun setDuration(time: String)

    abstract fun playAnim()

    abstract fun stopAnim()

    abstract fun reset()

    abstract fun changePlayView(playResource: Int, pauseResource: Int, lineColor: Int)

    fun startPlay() {
        playAnim()
    }

    fun stopPlay() {
        // Stopping calls reset, not stopAnim, so a subclass restores its idle look in reset.
        reset()
    }
}
