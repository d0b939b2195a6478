/*
 * Moves a center image vertically inside an inflated frame to reflect a volume level: setVolume
 * places it by percentage, and reset returns it to the lowest position.
 */
package com.ralmevia.queen.audio

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import com.ralmevia.queen.R
import com.ralmevia.queen.util.ScreenUtils
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class VoiceRoundWaveView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    private var centerHeight = 0f

    init {
        LayoutInflater.from(context).inflate(R.layout.voice_round_wave_layout, this)
        // Resting offset of the center image, 39 dp converted to pixels; every y position set
        // below is a fraction of it.
        centerHeight = ScreenUtils.dpToPx(context, 39f).toFloat()
        reset()
    }

    fun setVolume(percent: Float) {
        if (PatchProxy.proxy(arrayOf(percent), this, changeQuickRedirect, false, 7585, arrayOf(Float::class.javaObjectType), Void::class.java).isSupported) {
            return
        }
        // Higher volume moves the center image further up
        val y = centerHeight * (1 - percent)
        // With centerHeight at 117 px, percent 0.25 gives y = 87.75 and percent 1 gives 0; percent
        // is not clamped, so values above 1 give a negative y.
        findViewById<ImageView>(R.id.center_change).y = y
    }

    fun reset() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 7586, arrayOf(), Void::class.java).isSupported) {
            return
        }
        val y = centerHeight
        findViewById<ImageView>(R.id.center_change).y = y
    }
}
