package com.ralmevia.queen.voice_connection.view

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet

/**
 * 发现页的宣言列表。Playback of the items follows the tab: playVideo when the tab is shown, stopVideo
 * when it is hidden. The declaration cards of this version carry voice only (played by
 * QueenAudioViewManager), so there is no picture to start or stop here.
 */
class DiscoveryRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RecyclerView(context, attrs, defStyleAttr) {

    /**
     * Only a flag. Playback is voice elsewhere, so these methods touch no media. Only playVideo
     * and stopVideo change it.
     */
    var isPlaying = false
        private set

    fun playVideo() {
        isPlaying = true
    }

    fun stopVideo() {
        isPlaying = false
    }
}
