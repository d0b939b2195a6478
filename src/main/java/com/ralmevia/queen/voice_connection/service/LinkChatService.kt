/*
 * Runs the chat-link heartbeat. Every two seconds, while CallMessageSender holds a nonzero
 * callSeq, it reports a weak network to the server when the audio link is unstable. It then posts
 * a heartbeat keyed by callSeq with the audio-sending flag. On the main thread, each successful
 * result's data goes to every listener in gameListeners, and every result is logged. The
 * subscription replaces heartSubscription and is added to subscriptions; each method defers to
 * PatchProxy first.
 */
package com.ralmevia.queen.voice_connection.service

import com.ralmevia.common.network.rsp.RspQueenDefault
import com.ralmevia.common.util.toast.ToastUtils
import com.ralmevia.queen.util.TimeUtil
import com.ralmevia.queen.voice_connection.entity.LinkHeartResult
import com.quavatro.ingkee.logger.Logger
import com.quavatro.ingkee.network.http.DefaultSubscriber
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import java.util.concurrent.TimeUnit
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.functions.Func1

public class LinkChatService : SocialGameService() {

	companion object {
		@JvmField
		var patchRedirect: ChangeQuickRedirect? = null
	}

	override fun startSGHeart() {
		if (PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 9546, arrayOf(), Void::class.java).isSupported) return
		// The old heartbeat is stopped while heartSubscription still refers to it, before the new
		// chain is assigned.
		super.stopHeart()
		// Heartbeat every 2 seconds while a chat link is connected
		heartSubscription = Observable.interval(0, 2, TimeUnit.SECONDS).onBackpressureDrop().filter(ChatConnectedFilter.instance).flatMap(object : Func1<Any, Observable<RspQueenDefault<LinkHeartResult>>> {
			private var patchRedirect: ChangeQuickRedirect? = null

			override fun call(aLong: Any): Observable<RspQueenDefault<LinkHeartResult>> {
				return requestChatHeartbeat(aLong as Long)
			}

			internal fun requestChatHeartbeat(aLong: Long): Observable<RspQueenDefault<LinkHeartResult>> {
				val result = PatchProxy.proxy(arrayOf(aLong), this, patchRedirect, false, 9544, arrayOf<Class<*>>(Long::class.javaObjectType), Observable::class.java)
				if (result.isSupported) {
					return result.result as Observable<RspQueenDefault<LinkHeartResult>>
				}
				// The weak-network check runs inside the request step, so it happens only on ticks
				// the filter lets through.
				if (audioManager != null) {
					if (!audioManager!!.isNetworkStable()) {
						ToastUtils.showToastNormal("您的网络状态不佳")
						// The weak-network report has its own subscriber, so its outcome neither
						// delays nor breaks the heartbeat stream.
						LinkChatNetManager.reportNetWeak(CallMessageSender.getInstance().callSeq).subscribe(DefaultSubscriber("LinkChatService reportNetWeak"))

					}
				}
				// The flag is 1 only when audioManager exists and is sending audio; otherwise it
				// is 0.
				val recording = audioManager != null && audioManager!!.isSendingAudio
				return LinkChatNetManager.sendHeartbeat(if (recording) 1 else 0, CallMessageSender.getInstance().callSeq)
			}
		}).observeOn(AndroidSchedulers.mainThread()).doOnNext(object : Action1<Any> {
			private var patchRedirect: ChangeQuickRedirect? = null

			override fun call(rspQueenDefault: Any) {
				handleChatHeartResult(rspQueenDefault as RspQueenDefault<LinkHeartResult>)
			}

			internal fun handleChatHeartResult(rspQueenDefault: RspQueenDefault<LinkHeartResult>) {
				if (PatchProxy.proxy(arrayOf(rspQueenDefault), this, patchRedirect, false, 9545, arrayOf<Class<*>>(RspQueenDefault::class.java), Void::class.java).isSupported) return
				// Only a successful response with both an entity and data reaches the listeners.
				if (rspQueenDefault.isSuccess) {
					if (rspQueenDefault.getResultEntity() != null && rspQueenDefault.getResultEntity().data != null) {
						for (gameListener in gameListeners) {
							gameListener.onLinkHeartListener(rspQueenDefault.getResultEntity().data)
						}
					}
				}
				// The log runs for failures too, recording the success flag and the current
				// formatted time.
				Logger.log("startSGChatHeart isSuccess: %s time %s", rspQueenDefault.isSuccess, TimeUtil.formatDate(System.currentTimeMillis(), null))
			}
		}).subscribe(DefaultSubscriber("LinkChatService RoomHeart"))
		subscriptions.add(heartSubscription)
	}

	/**
	 * One shared stateless instance, kept in the companion object, filters every tick.
	 */
	private class ChatConnectedFilter private constructor() : Func1<Long, Boolean> {

		override fun call(aLong: Long): Boolean {
			return hasChatConnection(aLong)
		}

		private fun hasChatConnection(aLong: Long): Boolean {
			val result = PatchProxy.proxy(arrayOf(aLong), this, patchRedirect, false, 9547, arrayOf<Class<*>>(Long::class.javaObjectType), java.lang.Boolean::class.java)
			if (result.isSupported) {
				return result.result as Boolean
			}
			// A callSeq of 0 means no chat link. Any nonzero value, such as 7, keeps the heartbeat
			// running.
			return CallMessageSender.getInstance().callSeq != 0L
		}

		companion object {
			@JvmField
			var patchRedirect: ChangeQuickRedirect? = null

			val instance = ChatConnectedFilter()
		}
	}
}
