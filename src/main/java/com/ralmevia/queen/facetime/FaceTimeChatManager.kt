/*
 * Runs the heartbeat for a chat video session on top of FaceTimeManager. startHeart builds an Rx
 * chain that ticks every two seconds and passes a tick only while FaceTimeSignalManager's seq is
 * nonzero. For each passing tick it warns about a poor network, posts chatCallHeart and, on the
 * main thread, hands successful results to each listener in mLinkHeartListeners. The chain is
 * stored in the inherited roomHeart and added to the inherited mSubscription. Every method first
 * asks PatchProxy, and a supported result replaces the method body.
 */
package com.ralmevia.queen.facetime

import android.support.v7.app.AppCompatActivity
import android.view.ViewGroup
import com.ralmevia.common.network.rsp.RspQueenDefault
import com.ralmevia.common.util.toast.ToastUtils
import com.ralmevia.facetime.FaceTimeManager
import com.ralmevia.queen.facetime.service.FaceTimeSignalManager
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

class FaceTimeChatManager(mRootView: ViewGroup, mActivity: AppCompatActivity) : FaceTimeManager(mRootView, mActivity) {
    companion object {
        /**
         * Starts as null and is passed to every PatchProxy.proxy call in this class, including
         * those in the anonymous operators below.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun startHeart() {
        // When PatchProxy reports the call as supported, nothing below runs, so no heartbeat chain
        // is built.
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 7968, arrayOf<Class<*>>(), Void::class.java).isSupported) {
            return
        }
        Logger.log("开始私信视频心跳")
        // Called before roomHeart is reassigned, so the previous chain is handed to stopHeart
        // while its reference still exists.
        stopHeart()
        // With a delay of 0 the first tick comes at once, and later ticks come every 2 seconds;
        // ticks that downstream has not requested are dropped, not buffered.
        roomHeart = Observable.interval(0L, 2, TimeUnit.SECONDS)
                .onBackpressureDrop()
                .filter(ChatConnectedFilter.instance)
                .doOnNext(object : Action1<Long> {
                    override fun call(aLong: Long?) {
                        if (PatchProxy.proxy(arrayOf(aLong), this, changeQuickRedirect, false, 7978, arrayOf(Long::class.javaObjectType), Void::class.java).isSupported) {
                            return
                        }
                        // The check runs on every passing tick, so while the network stays poor
                        // the toast and chatWeakNet repeat every 2 seconds; chatWeakNet's result
                        // is not used.
                        if (faceTimeVideoManager != null && !faceTimeVideoManager!!.isNetworkGood()) {
                            ToastUtils.showToastNormal("您的网络状态不佳")
                            val info = FaceTimeSignalManager.getInstance()
                            FaceTimeChatApi.chatWeakNet(info.seq).subscribe()
                        }
                    }
                })
                .flatMap(object : Func1<Long, Observable<RspQueenDefault<LinkHeartResult>>> {
                    override fun call(t: Long?): Observable<RspQueenDefault<LinkHeartResult>> {
                        val result = PatchProxy.proxy(arrayOf(t), this, changeQuickRedirect, false, 8144, arrayOf(Long::class.javaObjectType), Observable::class.java)
                        return if (result.isSupported) {
                            result.result as Observable<RspQueenDefault<LinkHeartResult>>
                        } else {
                            // Sends 1 only when a video manager exists and its video is on,
                            // otherwise 0; seq is read fresh on each tick.
                            return FaceTimeChatApi.chatCallHeart(if (faceTimeVideoManager != null && faceTimeVideoManager!!.isVideoOn()) 1 else 0, FaceTimeSignalManager.getInstance().seq)
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(object : Action1<RspQueenDefault<LinkHeartResult>> {
                    override fun call(data: RspQueenDefault<LinkHeartResult>) {
                        if (PatchProxy.proxy(arrayOf(data), this, changeQuickRedirect, false, 8067, arrayOf(RspQueenDefault::class.java), Void::class.java).isSupported) {
                            return
                        }
                        // Only responses that succeed and carry an entity reach the listeners;
                        // other responses reach none of them.
                        if (data.isSuccess && data.getResultEntity() != null) {
                            for (linkHeartListener in mLinkHeartListeners) {
                                linkHeartListener.onHeartListener(data.resultEntity)
                            }

                        }
                    }
                })
                .subscribe(DefaultSubscriber("roomHeart"))
        // Adding roomHeart to the inherited composite lets whatever unsubscribes mSubscription end
        // this chain as well.
        mSubscription.add(roomHeart)
    }

    // Lets heartbeat ticks through only while a chat session is active
    private class ChatConnectedFilter private constructor() : Func1<Long, Boolean> {

        override fun call(aLong: Long?): Boolean {
            // The tick value itself is ignored; only the current seq decides.
            return isChatConnected(aLong)
        }

        private fun isChatConnected(t: Long?): Boolean {
            val result = PatchProxy.proxy(arrayOf(t), this, changeQuickRedirect, false, 8132, arrayOf(Long::class.javaObjectType), Boolean::class.javaObjectType)
            return if (result.isSupported) result.result as Boolean else {
                val info = FaceTimeSignalManager.getInstance()
                // A seq of 0 means no session, so ticks are filtered out; once seq becomes
                // nonzero, the next tick (at most 2 seconds later) passes.
                info.seq != 0L
            }
        }

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null

            /**
             * A single shared instance; the filter holds no state, and the private constructor
             * allows no other instances.
             */
            val instance = ChatConnectedFilter()
        }
    }
}
