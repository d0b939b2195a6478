/*
 * Keeps a one-to-one call alive by sending a keep-alive request every two seconds while
 * CallMessageSender holds a non-zero call id. Each tick checks network quality first, then sends
 * whether audio is being sent, the call id and the current time in whole seconds. For example,
 * 1700000000123 ms becomes 1700000000. Successful results go to every registered service listener
 * on the main thread. The subscription is stored in heartbeatSubscription and also added to the
 * shared subscriptions.
 */
package com.wellara.assassin.voice_connection.service

import com.ralmevia.common.util.toast.ToastUtils
import com.ralmevia.queen.voice_connection.entity.LinkHeartResult
import com.ralmevia.queen.voice_connection.service.CallEventSender
import com.ralmevia.queen.voice_connection.service.CallMessageSender
import com.quavatro.ingkee.network.http.DefaultSubscriber
import com.quavatro.ingkee.network.http.response.EntityResponse
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

/**
 * description 用户状态维持
 */

class Link1V1Service : SocialGameService() {


    override fun startSGHeart() {
        // stopHeartbeat runs before a new loop is assigned to heartbeatSubscription.
        super.stopHeartbeat()

        // The first tick fires at once and then every two seconds; onBackpressureDrop discards
        // ticks that arrive while the previous request is still pending.
        heartbeatSubscription = Observable.interval(0, 2, TimeUnit.SECONDS)
                .onBackpressureDrop()
                .filter { CallMessageSender.getInstance().callId != 0L }
                .doOnNext({
                    // On a poor network the call end is sent, but this tick still goes on to send
                    // its keep-alive.
                    if (audioManager != null && !audioManager!!.isNetworkGood) {
                        ToastUtils.showToastNormal("您的网络状态不佳")
                        CallEventSender.sendCallEnd(0)
                    }
                })
                .flatMap({ _ ->
                    //是否推流
                    val isPlaying: Boolean = if (audioManager != null) audioManager!!.isSending else false
                    //当前通话ID
                    val curCallId = CallMessageSender.getInstance().callId
                    //发送心跳
                    return@flatMap SocialGameNetManager.sendKeepAlive(if (isPlaying) 1 else 0
                            , curCallId
                            , System.currentTimeMillis() / 1000);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    // Listeners are notified only when the response succeeded with non-null result
                    // and data; other responses are passed over.
                    responseData: EntityResponse<LinkHeartResult> ->
                    if (responseData.isSuccess &&
                            responseData.resultEntity != null &&
                            responseData.resultEntity.data != null) {
                        serviceEventListeners.forEach {
                            it.onLinkHeartListener(responseData.resultEntity.data)
                        }
                    }
                }
                .subscribe(DefaultSubscriber("sgRoomHeart"))

        subscriptions.add(heartbeatSubscription)
    }
}
