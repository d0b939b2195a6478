/*
 * Shows a volume level by moving the center_change image vertically, with centerH (39dp in pixels)
 * as its rest offset. setVolume and reset position the image through a lazily built cache that
 * maps ids to views.
 */
package com.wellara.assassin.audio

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.wellara.assassin.R
import com.ralmevia.queen.util.ScreenUtils

class VoiceRoundWaveView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    var centerH = 0f

    init {
        LayoutInflater.from(context).inflate(R.layout.voice_round_wave_layout, this)
        centerH = ScreenUtils.dpToPx(context, 39f).toFloat()
        reset()
    }


    /**
     * 更新音量
     */
    fun setVolume(percent: Float) {
        // Here percent 0 gives y = centerH and 1 gives 0. With centerH at 78 px, 0.25 gives 58.5.
        findCachedView<ImageView>(R.id.center_change).y = centerH * (1 - percent)
    }

    fun reset() {
        findCachedView<ImageView>(R.id.center_change).y = centerH
    }

    private var viewCache: HashMap<Int, View>? = null


    /**
     * The first lookup of an id hits findViewById and caches the result. An id missing from the
     * layout makes the !! throw.
     */
    fun <T : View> findCachedView(resId: Int): T {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var retView = viewCache!![resId] as? T
        if (retView == null) {
            retView = findViewById(resId)
            viewCache!![resId] = (retView)
        }
        return retView!!
    }

    fun clearViewCache() {
        viewCache?.clear()
    }
}
