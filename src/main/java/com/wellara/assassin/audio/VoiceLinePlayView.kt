/*
 * Shows a voice clip's play state as a play/pause button and a waveform. While idle the waveform
 * is a static image picked at random from a set of wave drawables, and while playing it is an SVGA
 * animation. The animation is parsed at construction, and again when changePlayView asks for the
 * white variant. playAnim and stopAnim swap the button between the stored pause and play images.
 * reset hides the animation, stops it and shows a freshly picked static wave.
 */
package com.wellara.assassin.audio

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import com.ralmevia.queen.audio.VoicePlayView
import com.wellara.assassin.R
import com.quavatro.ingkee.base.utils.GlobalContext
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity

class VoiceLinePlayView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : VoicePlayView(context, attrs, defStyleAttr) {

    /**
     * Static wave images indexed by reset. changePlayView replaces them with the white set of ten,
     * so the same indices stay valid.
     */
    private var waveResources = intArrayOf(R.drawable.whisper_random_wave0
        , R.drawable.whisper_random_wave1, R.drawable.whisper_random_wave2, R.drawable.whisper_random_wave3
        , R.drawable.whisper_random_wave4, R.drawable.whisper_random_wave5, R.drawable.whisper_random_wave6
        , R.drawable.whisper_random_wave7, R.drawable.whisper_random_wave8, R.drawable.whisper_random_wave9)

    /**
     * These are the button images that stopAnim shows (play) and playAnim shows (pause). They
     * start as the defaults set in init, and changePlayView overwrites them.
     */
    private var playResource = 0
    private var pauseResource = 0

    init {
        LayoutInflater.from(context).inflate(R.layout.voice_line_play_layout, this)
        //解析SVGA
        val parser = SVGAParser(GlobalContext.getAppContext())
        // The drawable is attached only in onComplete. onError does nothing, so a failed parse
        // leaves voice_line without this animation.
        parser.parse("voice_line.svga", object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                val drawable = SVGADrawable(videoItem)
                findViewById<SVGAImageView>(R.id.voice_line).setImageDrawable(drawable)
            }

            override fun onError() {
            }
        })

        playResource = R.drawable.topic_play_start
        pauseResource = R.drawable.topic_play_pause
    }

    /**
     * 重置面板
     */
    override fun reset() {
        // The static wave is shown and the animation hidden before stopAnim restores the play
        // image.
        findViewById<ImageView>(R.id.line_pre).visibility = View.VISIBLE
        findViewById<SVGAImageView>(R.id.voice_line).visibility = View.GONE
        stopAnim()
        // random(1, 10) yields 1 to 9, so the picked image is one of waveResources[1] through
        // waveResources[9].
        var index = random(1, 10)
        findViewById<ImageView>(R.id.line_pre).setImageResource(waveResources[index])
    }

    /**
     * 改变动画面板
     */
    override fun changePlayView(playResource: Int, pauseResource: Int, lineColor: Int) {
        this.playResource = playResource
        this.pauseResource = pauseResource
        // The new play image is shown at once, matching the stopped state.
        findViewById<ImageView>(R.id.play_btn).setImageResource(playResource)

        // Only lineColor 1 switches to the white SVGA and white wave set. Any other value keeps
        // whatever is current, and no branch switches back.
        if (lineColor == 1) {
            val parser = SVGAParser(GlobalContext.getAppContext())
            parser.parse("voice_line_white.svga", object : SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    val drawable = SVGADrawable(videoItem)
                    findViewById<SVGAImageView>(R.id.voice_line).setImageDrawable(drawable)
                }

                override fun onError() {
                }
            })
            waveResources = intArrayOf(R.drawable.whisper_random_white_wave0
                , R.drawable.whisper_random_white_wave1, R.drawable.whisper_random_white_wave2, R.drawable.whisper_random_white_wave3
                , R.drawable.whisper_random_white_wave4, R.drawable.whisper_random_white_wave5, R.drawable.whisper_random_white_wave6
                , R.drawable.whisper_random_white_wave7, R.drawable.whisper_random_white_wave8, R.drawable.whisper_random_white_wave9)
        }

    }

    override fun setDuration(time: String) {

    }

    /**
     * 开始播放动画
     */
    override fun playAnim() {
        // While playing, the button shows the pause image and the animation replaces the static
        // wave.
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
    }

    /**
     * A uniform double in [0, 1) is scaled into [from, to) and truncated, so the result runs from
     * `from` to `to - 1`. For example, 0.95 with (1, 10) gives 9.55, which becomes 9.
     */
    private fun random(from: Int, to: Int): Int {
        return (Math.random() * (to - from) + from).toInt()
    }
}
