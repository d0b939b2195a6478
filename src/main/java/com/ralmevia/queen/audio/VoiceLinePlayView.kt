/*
 * Shows a voice clip's play control as either an SVGA line animation or a randomly chosen static
 * wave image, on top of the VoicePlayView base. The animation is parsed asynchronously from an
 * asset in init, and again from a white asset if changePlayView passes line color 1; each result
 * lands in the voice_line view when parsing completes. stopAnim swaps in the pause icon and runs
 * the animation, while playAnim and reset stop it and restore the start icon, and playAnim also
 * shows a static wave. Each method first offers the call to a Robust redirect and returns early if
 * the redirect takes it.
 */
package com.ralmevia.queen.audio

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import com.ralmevia.queen.R
import com.quavatro.ingkee.base.utils.GlobalContext
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity

class VoiceLinePlayView @JvmOverloads constructor(context: Context,
                                                  attrs: AttributeSet? = null,
                                                  defStyleAttr: Int = 0
) : VoicePlayView(context, attrs, defStyleAttr) {

    companion object{
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
    /**
     * Ten wave drawables that playAnim picks from by index; changePlayView replaces them with the
     * white set, and nothing here switches back.
     */
    private var waveIds = intArrayOf(
            R.drawable.whisper_random_wave0,
            R.drawable.whisper_random_wave1,
            R.drawable.whisper_random_wave2,
            R.drawable.whisper_random_wave3,
            R.drawable.whisper_random_wave4,
            R.drawable.whisper_random_wave5,
            R.drawable.whisper_random_wave6,
            R.drawable.whisper_random_wave7,
            R.drawable.whisper_random_wave8,
            R.drawable.whisper_random_wave9)

    /**
     * Icons for the play button: reset and playAnim show playStartRes, and stopAnim shows
     * playPauseRes. Both start as the topic icons set in init and are overwritten by
     * changePlayView.
     */
    private var playStartRes = 0
    private var playPauseRes = 0

    init {
        LayoutInflater.from(context).inflate(R.layout.voice_line_play_layout, this)
        // Parsing finishes later, so voice_line has no drawable from this asset until onComplete
        // runs; onError does nothing and leaves it that way.
        SVGAParser(GlobalContext.getAppContext()).parse("voice_line.svga", object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                if (PatchProxy.proxy(arrayOf(videoItem), this, changeQuickRedirect, false, 7548, arrayOf(SVGAVideoEntity::class.java), Void::class.java).isSupported) {
                    return
                }
                val svg = SVGADrawable(videoItem)
                findViewById<SVGAImageView>(R.id.voice_line).setImageDrawable(svg)
            }

            override fun onError() {
            }
        })
        playStartRes = R.drawable.topic_play_start
        playPauseRes = R.drawable.topic_play_pause
    }

    /**
     * Takes the time text and does nothing else with it beyond the redirect check.
     */
    override fun setDuration(time: String) {
        if (PatchProxy.proxy(arrayOf(time), this, changeQuickRedirect, false, 7560, arrayOf(String::class.java), Void::class.java).isSupported) {
            return
        }
    }

    override fun playAnim() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 7561, arrayOf(), Void::class.java).isSupported) {
            return
        }
        // The static image replaces the animation, the reverse of what stopAnim does.
        findViewById<ImageView>(R.id.line_pre).visibility = View.VISIBLE
        findViewById<SVGAImageView>(R.id.voice_line).visibility = View.GONE
        // reset() sets the button to playStartRes and calls stopAnimation() on voice_line, which is hidden at
        // this point, before the static wave image appears.
        reset()
        // Show a randomly picked static wave image
        val res = waveIds[random(1, 10)]
        // random(1, 10) yields 1 through 9; for Math.random() = 0.5 it gives 5, so waveIds[5] is
        // shown.
        findViewById<ImageView>(R.id.line_pre).setImageResource(res)
    }

    override fun changePlayView(playResource: Int, pauseResource: Int, lineColor: Int) {
        if (PatchProxy.proxy(arrayOf(playResource, pauseResource, lineColor), this, changeQuickRedirect, false, 7562, arrayOf(Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType), Void::class.java).isSupported) {
            return
        }
        // Stored so that later reset and stopAnim calls keep using these icons rather than the
        // defaults.
        playStartRes = playResource
        playPauseRes = pauseResource
        findViewById<ImageView>(R.id.play_btn).setImageResource(playResource)
        // Line color 1 switches to the white animation and wave images
        if (lineColor == 1) {
            // Any value other than 1 keeps the current animation and wave set, including a white
            // set chosen by an earlier call. The new animation arrives asynchronously and replaces
            // whatever voice_line showed.
            SVGAParser(GlobalContext.getAppContext()).parse("voice_line_white.svga", object : SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    if (PatchProxy.proxy(arrayOf(videoItem), this, changeQuickRedirect, false, 7581, arrayOf(SVGAVideoEntity::class.java), Void::class.java).isSupported) {
                        return
                    }
                    val svg = SVGADrawable(videoItem)
                    findViewById<SVGAImageView>(R.id.voice_line).setImageDrawable(svg)
                }

                override fun onError() {
                }
            })
            waveIds = intArrayOf(
                    R.drawable.whisper_random_white_wave0,
                    R.drawable.whisper_random_white_wave1,
                    R.drawable.whisper_random_white_wave2,
                    R.drawable.whisper_random_white_wave3,
                    R.drawable.whisper_random_white_wave4,
                    R.drawable.whisper_random_white_wave5,
                    R.drawable.whisper_random_white_wave6,
                    R.drawable.whisper_random_white_wave7,
                    R.drawable.whisper_random_white_wave8,
                    R.drawable.whisper_random_white_wave9)

        }
    }

    override fun stopAnim() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 7563, arrayOf(), Void::class.java).isSupported) {
            return
        }
        // Despite the name, this starts the animation and makes it visible, hiding the static wave
        // that playAnim showed.
        findViewById<ImageView>(R.id.play_btn).setImageResource(playPauseRes)
        findViewById<SVGAImageView>(R.id.voice_line).startAnimation()
        findViewById<ImageView>(R.id.line_pre).visibility = View.GONE
        findViewById<SVGAImageView>(R.id.voice_line).visibility = View.VISIBLE
    }

    override fun reset() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 7564, arrayOf(), Void::class.java).isSupported) {
            return
        }
        // Runs both on its own and from playAnim; it resets only the icon and the animation and
        // leaves the visibility of the two line views as it is.
        findViewById<ImageView>(R.id.play_btn).setImageResource(playStartRes)
        findViewById<SVGAImageView>(R.id.voice_line).stopAnimation()
    }

    override fun onDetachedFromWindow() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 7565, arrayOf(), Void::class.java).isSupported) {
            return
        }
        super.onDetachedFromWindow()
        // super runs first, then stopAnimation(true) is called on the animation view as this view leaves the
        // window.
        findViewById<SVGAImageView>(R.id.voice_line).stopAnimation(true)
    }

    // Returns a random value in [min, max)
    private fun random(min: Int, max: Int): Int = PatchProxy.proxy(arrayOf(min, max), this, changeQuickRedirect, false, 7566, arrayOf(Int::class.javaObjectType, Int::class.javaObjectType), Int::class.javaObjectType).run {
        if (isSupported) {
            return@run (result as Number).toInt()
        }
        // Example: min 1, max 10 and Math.random() = 0.999 gives 1 + 8.991 = 9.991, which toInt
        // truncates to 9, so max is never returned.
        return@run (min + Math.random() * (max - min)).toInt()
    }
}
