/*
 * Plays short call sound effects from raw resources through one shared MediaPlayer that is created
 * on first use. Each play method records its resource in curRes, then play() loads and starts it
 * on a computation worker. stopAll() and release() lock the same object monitor as that worker.
 * release() must run before the player can be rebuilt fresh.
 */
package com.ralmevia.queen.facetime.service

import android.media.MediaPlayer
import android.net.Uri
import android.support.annotation.RawRes
import com.ralmevia.queen.R
import com.quavatro.ingkee.base.utils.AppContextHolder
import rx.schedulers.Schedulers

/**
 * 视频连接音效
 */
object LinkAudioPlayer {

    /**
     * The one player reused for every effect; it is reset before each new source and set to null
     * by release().
     */
    private var mediaPlayer: MediaPlayer? = null

    /**
     * The resource most recently requested, with 0 meaning none; stopAll() checks it to decide
     * whether to stop.
     */
    @RawRes
    private var curRes: Int = 0

    fun playTimeEffect() {
        curRes = R.raw.link_time_10

        play(R.raw.link_time_10)
    }

    fun playTime60Effect() {
        curRes = R.raw.link_time_60

        play(R.raw.link_time_60)
    }

    fun playTipEffect() {
        curRes = R.raw.link_tip

        play(R.raw.link_tip)
    }

    fun playWaitingEffect() {
        curRes = R.raw.link_waiting

        play(R.raw.link_waiting)
    }

    fun playDispatchEffect() {
        curRes = R.raw.cat_dispatch

        play(R.raw.cat_dispatch)
    }

    fun playCatMatchingEffect() {
        curRes = R.raw.cat_mathcing

        play(R.raw.cat_mathcing)
    }

    // 停止播放
    @Synchronized
    fun stopAll() {
        // When the tip sound is the current one, the player is left playing.
        if (curRes != R.raw.link_tip) {
            mediaPlayer?.stop()
        }

        curRes = 0
    }

    // 播放音效
    private fun play(@RawRes source: Int) {
        // Playback runs off the caller's thread, so curRes is already set before this block loads
        // the source.
        Schedulers.computation().createWorker().schedule { synchronized(LinkAudioPlayer) {
            try {
                if (mediaPlayer == null) {
                    mediaPlayer = MediaPlayer()
                }
                mediaPlayer?.reset()
                mediaPlayer?.setDataSource(AppContextHolder.getAppContext(), Uri.parse("android.resource://" + AppContextHolder.getPackageName() + "/" + source))
                mediaPlayer?.prepare()

                // Only the waiting and dispatch sounds repeat until stopAll() or release().
                if (R.raw.link_waiting == source || R.raw.cat_dispatch == source) mediaPlayer?.isLooping = true

                mediaPlayer?.start()

            } catch (e: Exception) {
                // A failed load or start clears curRes, so stopAll() sees no current effect.
                curRes = 0
                e.printStackTrace()
            }
        } }
    }

    // 释放播放资源
    @Synchronized
    fun release() {
        mediaPlayer?.release()
        mediaPlayer = null
    }
}
