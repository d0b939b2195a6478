/*
 * Shows a vertical voice-message player that inflates its own layout and loads an SVGA waveform
 * into the voice_line view. When idle a static line_pre image shows; when playing the animated
 * waveform replaces it. playAnim and stopAnim switch the play button between two stored drawables,
 * which changePlayView can replace. If the view leaves the window while the waveform is animating,
 * it asks QueenAudioViewManager to stop the current voice.
 */
package com.ralmevia.queen.audio

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ralmevia.queen.R
import com.quavatro.ingkee.base.utils.GlobalContext
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity

/**
 * 语音播放控件
 */
class VoiceVerticalPlayView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : VoicePlayView(context, attrs, defStyleAttr) {
    override fun setDuration(time: String) {
        findViewById<TextView>(R.id.duration).text = time
    }

    /**
     * 重置为未播放状态
     */
    override fun reset() {
        // Shows the static image and hides the waveform, then stopAnim restores the play drawable
        // and halts the animation.
        findViewById<ImageView>(R.id.line_pre).visibility = View.VISIBLE
        findViewById<SVGAImageView>(R.id.voice_line).visibility = View.GONE
        stopAnim()
        findViewById<ImageView>(R.id.line_pre).setImageResource(R.drawable.vertical_voice_0)
    }

    /**
     * Button drawables read by playAnim (pause) and stopAnim (play); init sets the defaults.
     */
    private var playResource = 0
    private var pauseResource = 0

    /**
     * Later playAnim and stopAnim calls use the stored drawables; the play drawable is shown at
     * once.
     */
    override fun changePlayView(playRes: Int, pauseRes: Int, lineColor: Int) {
        playResource = playRes
        pauseResource = pauseRes
        findViewById<ImageView>(R.id.play_btn).setImageResource(playRes)
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.voice_vertical_play_layout, this)

        // The waveform view has no drawable until onComplete runs, and onError leaves it without
        // one.
        SVGAParser(GlobalContext.getAppContext()).parse("vertical_voice_play.svga", object : SVGAParser.ParseCompletion {
            override fun onError() {
            }

            override fun onComplete(videoItem: SVGAVideoEntity) {
                val drawable = SVGADrawable(videoItem)
                findViewById<SVGAImageView>(R.id.voice_line).setImageDrawable(drawable)
            }
        })

        // These run after the zero initializers above, so the defaults hold until changePlayView
        // is called.
        playResource = R.drawable.voice_play_btn
        pauseResource = R.drawable.voice_pause_btn
    }

    /**
     * 播放中状态：显示暂停按钮并开始波形动画
     */
    override fun playAnim() {
        findViewById<ImageView>(R.id.play_btn).setImageResource(pauseResource)
        findViewById<SVGAImageView>(R.id.voice_line).startAnimation()
        findViewById<ImageView>(R.id.line_pre).visibility = View.GONE
        findViewById<SVGAImageView>(R.id.voice_line).visibility = View.VISIBLE
    }

    /**
     * 停止波形动画并恢复播放按钮
     */
    override fun stopAnim() {
        findViewById<ImageView>(R.id.play_btn).setImageResource(playResource)
        findViewById<SVGAImageView>(R.id.voice_line).stopAnimation()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Only an animating waveform triggers the stop, so an idle view detaches without touching
        // the manager.
        if (findViewById<SVGAImageView>(R.id.voice_line).isAnimating) {
            QueenAudioViewManager.getInstance().stopCurVoice(this)
            findViewById<SVGAImageView>(R.id.voice_line).stopAnimation(true)
        }
    }

    private fun random(from: Int, to: Int): Int {
        return (Math.random() * (to - from) + from).toInt()
    }
}
