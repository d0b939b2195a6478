/*
 * Plays the link sound effects from raw resources through one shared MediaPlayer. Each play method
 * records its resource in curRes, then schedules PlayResourceTask on an RxJava computation worker.
 * That task resets, loads, prepares and starts the player while holding this object's lock, the
 * same lock that stopAll and release take. The waiting and dispatch sounds loop; the rest play
 * once. release drops the player, so the next play builds a new one.
 */
package com.ralmevia.queen.voice_connection.service

import android.media.MediaPlayer
import android.net.Uri
import android.support.annotation.RawRes
import com.ralmevia.queen.R
import com.quavatro.ingkee.base.utils.AppContextHolder
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import rx.functions.Action0
import rx.schedulers.Schedulers

object LinkAudioPlayer {
	@JvmField
	var patchRedirect: ChangeQuickRedirect? = null

	/**
	 * Holds the last requested resource. It is 0 when none was requested, after stopAll, or after
	 * a failed load.
	 */
	@RawRes
	private var curRes: Int = 0
	private var mediaPlayer: MediaPlayer? = null

	fun playTimeEffect() {
		if (PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 9527, arrayOf(), Void::class.java).isSupported) return
		curRes = R.raw.link_time_10
		play(R.raw.link_time_10)
	}

	fun playTime60Effect() {
		if (PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 9528, arrayOf(), Void::class.java).isSupported) return
		curRes = R.raw.link_time_60
		play(R.raw.link_time_60)
	}

	fun playTipEffect() {
		if (PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 9529, arrayOf(), Void::class.java).isSupported) return
		curRes = R.raw.link_tip
		play(R.raw.link_tip)
	}

	fun playWaitingEffect() {
		if (PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 9530, arrayOf(), Void::class.java).isSupported) return
		curRes = R.raw.link_waiting
		play(R.raw.link_waiting)
	}


	fun playDispatchEffect() {
		if (PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 9531, arrayOf(), Void::class.java).isSupported) return
		curRes = R.raw.cat_dispatch
		play(R.raw.cat_dispatch)
	}

	fun playCatMatchingEffect() {
		if (PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 9532, arrayOf(), Void::class.java).isSupported) return
		curRes = R.raw.cat_mathcing
		play(R.raw.cat_mathcing)
	}

	/**
	 * stopAll only checks curRes. So when the last request was the tip, the player keeps running
	 * even if an earlier sound is still playing.
	 */
	@Synchronized
	fun stopAll() {
		if (PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 9533, arrayOf(), Void::class.java).isSupported) return
		// The tip sound is left to finish on its own
		if (curRes != R.raw.link_tip) {
			mediaPlayer?.stop()
		}
		curRes = 0
	}

	/**
	 * The work moves off the caller's thread because prepare() blocks until the resource is
	 * loaded.
	 */
	private fun play(@RawRes res: Int) {
		if (PatchProxy.proxy(arrayOf<Any>(Integer.valueOf(res)), this, patchRedirect, false, 9534, arrayOf<Class<*>>(Int::class.javaObjectType), Void::class.java).isSupported) return

		Schedulers.computation().createWorker().schedule(PlayResourceTask(res))
	}

	/**
	 * After this runs, mediaPlayer is null and the next PlayResourceTask creates a fresh player.
	 */
	@Synchronized
	fun release() {
		if (PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 9535, arrayOf(), Void::class.java).isSupported) return
		mediaPlayer?.release()
		mediaPlayer = null
	}

	private class PlayResourceTask(resId: Int) : Action0 {
		private val resId: Int

		init {
			this.resId = resId
		}

		override fun call() {
			if (PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 9549, arrayOf(), Void::class.java).isSupported) return
			// This locks on LinkAudioPlayer, the monitor used by the @Synchronized stopAll and
			// release, so neither can run while the player is being set up.
			synchronized(LinkAudioPlayer) { try {
				if (mediaPlayer == null) {
					mediaPlayer = MediaPlayer()
				}
				// reset puts a reused player back in the idle state that setDataSource requires.
				mediaPlayer?.reset()
				mediaPlayer?.setDataSource(AppContextHolder.getContext(), Uri.parse("android.resource://" + AppContextHolder.getPackageName() + "/" + resId))
				mediaPlayer?.prepare()
				// Waiting and dispatch sounds repeat until stopped
				if (R.raw.link_waiting == resId || R.raw.cat_dispatch == resId) {
					mediaPlayer?.isLooping = true
				}
				mediaPlayer?.start()
			} catch (e: Exception) {
				curRes = 0
				e.printStackTrace()
			} }

		}

		companion object {
			@JvmField
			var patchRedirect: ChangeQuickRedirect? = null
		}
	}
}
