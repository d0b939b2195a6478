/*
 * Runs the one-to-one call heartbeat. Every two seconds, while CallMessageSender holds a nonzero
 * callId, it checks the audio link, posts a heartbeat saying whether audio is being sent, and
 * passes each successful result's data to every listener in gameListeners on the main thread. The
 * new chain replaces heartSubscription and is also added to subscriptions. Each step first asks
 * PatchProxy and returns early when a patch takes over.
 */
package com.ralmevia.queen.voice_connection.service

import com.ralmevia.common.util.toast.ToastUtils
import com.ralmevia.queen.voice_connection.entity.LinkHeartResult
import com.quavatro.ingkee.network.http.DefaultSubscriber
import com.quavatro.ingkee.network.http.response.EntityResponse
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import java.util.concurrent.TimeUnit
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.functions.Func1

public class Link1V1Service : SocialGameService() {
	companion object {
		@JvmField
		var patchRedirect: ChangeQuickRedirect? = null
	}

	override fun startSGHeart() {
		if (PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 9553, arrayOf(), Void::class.java).isSupported) return
		// stopHeart runs before heartSubscription is reassigned, so the old subscription is still
		// the one in place when it is stopped.
		super.stopHeart()
		// Heartbeat every 2 seconds while a call is connected
		heartSubscription = Observable.interval(0, 2, TimeUnit.SECONDS).onBackpressureDrop().filter(ConnectedFilter.instance).doOnNext(object : Action1<Any> {
			private var patchRedirect: ChangeQuickRedirect? = null

			override fun call(aLong: Any) {
				reportPoorNetwork(aLong as Long)
			}

			internal fun reportPoorNetwork(aLong: Long) {
				if (PatchProxy.proxy(arrayOf(aLong), this, patchRedirect, false, 9550, arrayOf<Class<*>>(Long::class.javaObjectType), Void::class.java).isSupported) return
				// With no audioManager, the network check is skipped and no warning is sent.
				if (audioManager != null) {
					if (!audioManager!!.isNetworkStable()) {
						ToastUtils.showToastNormal("您的网络状态不佳")
						CallEventSender.sendNetWeak()
					}
				}
			}
		}).flatMap(object : Func1<Any, Observable<*>> {
			private var patchRedirect: ChangeQuickRedirect? = null

			override fun call(aLong: Any): Observable<*> {
				return requestHeartbeat(aLong as Long)
			}

			internal fun requestHeartbeat(aLong: Long): Observable<*> {
				// A patch may return the whole request Observable. Otherwise the real heartbeat
				// request is built.
				val result = PatchProxy.proxy(arrayOf(aLong), this, patchRedirect, false, 9552, arrayOf<Class<*>>(Long::class.javaObjectType), Observable::class.java)
				if (result.isSupported) {
					return result.result as Observable<*>
				}
				// The flag is 1 only when audioManager exists and isSendingAudio is true. The
				// timestamp is in whole seconds, so 12345 ms becomes 12.
				val recording = audioManager != null && audioManager!!.isSendingAudio
				return SocialGameNetManager.sendCallHeartbeat(if (recording) 1 else 0, CallMessageSender.getInstance().callId, System.currentTimeMillis() / 1000)
			}
		}).observeOn(AndroidSchedulers.mainThread()).doOnNext(object : Action1<Any> {
			private var patchRedirect: ChangeQuickRedirect? = null

			override fun call(callEntityResponse: Any) {
				handleHeartResult(callEntityResponse as EntityResponse<LinkHeartResult>)
			}

			internal fun handleHeartResult(c1v1Result: EntityResponse<LinkHeartResult>) {
				if (PatchProxy.proxy(arrayOf(c1v1Result), this, patchRedirect, false, 9548, arrayOf<Class<*>>(EntityResponse::class.java), Void::class.java).isSupported) return
				// Failed responses, and ones with no entity or no data, reach no listener.
				if (c1v1Result.isSuccess) {
					if (c1v1Result.getResultEntity() != null && c1v1Result.getResultEntity().data != null) {
						for (gameListener in gameListeners) {
							gameListener.onLinkHeartListener(c1v1Result.getResultEntity().data)
						}
					}
				}
			}
		}).subscribe(DefaultSubscriber("sgRoomHeart"))
		subscriptions.add(heartSubscription)
	}

	/**
	 * A single stateless instance is shared through the companion object.
	 */
	private class ConnectedFilter private constructor() : Func1<Long, Boolean> {

		override fun call(aLong: Long): Boolean {
			return hasConnection(aLong)
		}

		private fun hasConnection(aLong: Long): Boolean {
			val result = PatchProxy.proxy(arrayOf(aLong), this, patchRedirect, false, 9551, arrayOf<Class<*>>(Long::class.javaObjectType), java.lang.Boolean::class.java)
			if (result.isSupported) {
				return result.result as Boolean
			}
			// A callId of 0 means no call, so the tick is dropped. Any other value, such as 42,
			// lets it through.
			return CallMessageSender.getInstance().callId != 0L
		}

		companion object {
			@JvmField
			var patchRedirect: ChangeQuickRedirect? = null

			val instance = ConnectedFilter()
		}
	}
}
