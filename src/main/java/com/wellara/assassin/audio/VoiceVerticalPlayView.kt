/*
 * Shows voice playback as a play/pause button, a duration label and a vertical wave. The wave is a
 * fixed image while idle and an SVGA animation while playing. The animation is parsed once from
 * vertical_voice.svga and attached when parsing completes. playAnim and stopAnim swap the button
 * between the stored pause and play images, and reset returns to the static image. On detach the
 * animation is stopped and cleared, and the audio view manager is called with this view.
 */
package com.wellara.assassin.audio

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ralmevia.queen.audio.QueenAudioViewManager
import com.ralmevia.queen.audio.VoicePlayView
import com.wellara.assassin.R
import com.quavatro.ingkee.base.utils.GlobalContext
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity

class VoiceVerticalPlayView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : VoicePlayView(context, attrs, defStyleAttr) {

    private var playResource = 0
    private var pauseResource = 0

    init {
        LayoutInflater.from(context).inflate(R.layout.voice_vertical_play_layout, this)
        //解析SVGA
        val parser = SVGAParser(GlobalContext.getAppContext())
        // The drawable is set only on success. onError leaves voice_line without one.
        parser.parse("vertical_voice.svga", object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                val drawable = SVGADrawable(videoItem)
                findViewById<SVGAImageView>(R.id.voice_line).setImageDrawable(drawable)
            }

            override fun onError() {
            }
        })


        playResource = R.drawable.voice_play_btn
        pauseResource = R.drawable.voice_pause_btn
    }

    override fun setDuration(time: String) {
        // The string is shown as given, with no formatting.
        findViewById<TextView>(R.id.duration).text = time
    }

    /**
     * 重置面板
     */
    override fun reset() {
        findViewById<ImageView>(R.id.line_pre).visibility = View.VISIBLE
        findViewById<SVGAImageView>(R.id.voice_line).visibility = View.GONE
        stopAnim()
        // Unlike the line view, the idle image here is always vertical_voice_0.
        findViewById<ImageView>(R.id.line_pre).setImageResource(R.drawable.vertical_voice_0)
    }

    /**
     * 改变动画面板
     */
    override fun changePlayView(playResource: Int, pauseResource: Int, lineColor: Int) {
        // lineColor is ignored here. Only the button images change, and the play image is shown
        // immediately.
        this.playResource = playResource
        this.pauseResource = pauseResource
        findViewById<ImageView>(R.id.play_btn).setImageResource(playResource)
    }

    /**
     * 开始播放动画
     */
    override fun playAnim() {
        // The button flips to pause, and the animation replaces the static image.
        findViewById<ImageView>(R.id.play_btn).setImageResource(pauseResource)
        findViewById<SVGAImageView>(R.id.voice_line).startAnimation()
        findViewById<ImageView>(R.id.line_pre).visibility = View.GONE
        findViewById<SVGAImageView>(R.id.voice_line).visibility = View.VISIBLE
    }

    /**
     * 停止播放动画
     */
    override fun stopAnim() {
        findViewById<ImageView>(R.id.play_btn).setImageResource(playResource)
        findViewById<SVGAImageView>(R.id.voice_line).stopAnimation()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        //停止SVGA动画并清除
        findViewById<SVGAImageView>(R.id.voice_line).stopAnimation(true)

        // stopCurVoice receives this view on every detach, after the animation has been cleared.
        QueenAudioViewManager.getInstance().stopCurVoice(this)
    }

    private fun random(from: Int, to: Int): Int {
        return (Math.random() * (to - from) + from).toInt()
    }
}
