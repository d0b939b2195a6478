/*
 * Keeps a linked chat alive by sending a heartbeat every two seconds while CallMessageSender holds
 * a non-zero call sequence. On each tick it checks network quality, and on a poor network it shows
 * a toast and fires an unline request. It then sends the heartbeat with whether audio is being
 * sent and the sequence. Responses arrive on the main thread, where successful data goes to each
 * registered service listener and every response is logged with the current time.
 */
package com.wellara.assassin.voice_connection.service

import com.ralmevia.common.network.rsp.RspQueenDefault
import com.ralmevia.common.util.toast.ToastUtils
import com.ralmevia.queen.util.TimeUtil
import com.ralmevia.queen.voice_connection.entity.LinkHeartResult
import com.ralmevia.queen.voice_connection.service.CallMessageSender
import com.ralmevia.queen.voice_connection.service.LinkChatNetManager
import com.quavatro.ingkee.logger.Logger
import com.quavatro.ingkee.network.http.DefaultSubscriber
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

/**
 * description 用户状态维持
 */

class LinkChatService : SocialGameService() {

    override fun startSGHeart() {
        // stopHeartbeat runs before the new interval is assigned to heartbeatSubscription.
        super.stopHeartbeat()

        heartbeatSubscription = Observable.interval(0, 2, TimeUnit.SECONDS)
                .onBackpressureDrop()
                .filter { CallMessageSender.getInstance().callSeq != 0L }
                .flatMap({ _ ->
                    if (audioManager != null && !audioManager!!.isNetworkGood) {
                        // The unline request is subscribed separately, outside the chain, so the
                        // heartbeat for the same tick is still sent after it.
                        ToastUtils.showToastNormal("您的网络状态不佳")
                        LinkChatNetManager.callUnLine(CallMessageSender.getInstance().callSeq)
                                .subscribe(DefaultSubscriber("LinkChatService callUnLine"))
                    }
                    //是否推流
                    val isPlaying: Boolean = if (audioManager != null) audioManager!!.isSending else false
                    //当前通话ID
                    val curCallId = CallMessageSender.getInstance().callSeq
                    //发送心跳
                    return@flatMap LinkChatNetManager.sendHeartbeat(if (isPlaying) 1 else 0, curCallId)
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    // The response type here is RspQueenDefault, and unlike Link1V1Service no
                    // timestamp goes into the request.
                    responseData: RspQueenDefault<LinkHeartResult> ->
                    if (responseData.isSuccess &&
                            responseData.resultEntity != null &&
                            responseData.resultEntity.data != null) {
                        serviceEventListeners.forEach {
                            it.onLinkHeartListener(responseData.resultEntity.data)
                        }
                    }

                    // This log line runs for every response, successful or not.
                    Logger.log("startSGChatHeart isSuccess: %s time %s"
                            , responseData.isSuccess
                            , TimeUtil.formatDate(System.currentTimeMillis(), null))
                }
                .subscribe(DefaultSubscriber("LinkChatService RoomHeart"))

        // The loop is kept in the shared subscriptions as well as in heartbeatSubscription.
        subscriptions.add(heartbeatSubscription)
    }

}
