/*
 * Runs the heartbeat for a video call on top of FaceTimeManager. startHeart builds an Rx chain
 * that ticks every two seconds and passes a tick only while FaceTimeSignalManager's callId is
 * nonzero. For each passing tick it signals a weak network when needed and posts reqSGKeepAlive
 * with the current time in seconds. On the main thread it then gives successful results to each
 * listener in mLinkHeartListeners. The chain is kept in the inherited roomHeart and mSubscription.
 * Every method first asks PatchProxy, and a supported result replaces the body.
 */
package com.ralmevia.queen.facetime

import android.support.v7.app.AppCompatActivity
import android.view.ViewGroup
import com.ralmevia.common.network.rsp.RspQueenData
import com.ralmevia.common.util.toast.ToastUtils
import com.ralmevia.facetime.FaceTimeManager
import com.ralmevia.queen.facetime.entity.FaceTimeHeartEntity
import com.ralmevia.queen.facetime.service.FaceTimeSignalManager
import com.ralmevia.queen.facetime.service.FaceTimeSignals
import com.quavatro.ingkee.logger.Logger
import com.quavatro.ingkee.network.http.DefaultSubscriber
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import java.util.concurrent.TimeUnit
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.functions.Func1

class FaceTimeLinkManager(mRootView: ViewGroup, mActivity: AppCompatActivity) : FaceTimeManager(mRootView, mActivity) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun startHeart() {
        // When PatchProxy reports the call as supported, the method returns without starting a
        // heartbeat.
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 8154, arrayOf<Class<*>>(), Void::class.java).isSupported) {
            return
        }
        Logger.log("开始视频心跳")
        // Runs before roomHeart is overwritten, so stopHeart still sees the previous chain.
        stopHeart()
        // The first tick fires immediately, then one every 2 seconds; unrequested ticks are
        // dropped rather than queued.
        roomHeart = Observable.interval(0L, 2, TimeUnit.SECONDS)
                .onBackpressureDrop()
                .filter(LinkConnectedFilter.instance)
                .doOnNext(object : Action1<Long> {
                    override fun call(aLong: Long?) {
                        if (PatchProxy.proxy(arrayOf(aLong), this, changeQuickRedirect, false, 7857, arrayOf(Long::class.javaObjectType), Void::class.java).isSupported) {
                            return
                        }
                        // Repeats on every passing tick while the network stays poor, so the toast
                        // and sendNetWeak recur every 2 seconds.
                        if (faceTimeVideoManager != null && !faceTimeVideoManager!!.isNetworkGood()) {
                            ToastUtils.showToastNormal("您的网络状态不佳")
                            FaceTimeSignals.sendNetWeak()
                        }
                    }
                })
                .flatMap(object : Func1<Long, Observable<RspQueenData<FaceTimeHeartEntity>>> {
                    override fun call(t: Long?): Observable<RspQueenData<FaceTimeHeartEntity>> {
                        val result = PatchProxy.proxy(arrayOf(t), this, changeQuickRedirect, false, 7977, arrayOf(Long::class.javaObjectType), Observable::class.java)
                        return if (result.isSupported) {
                            result.result as Observable<RspQueenData<FaceTimeHeartEntity>>
                        } else {
                            // The video flag is 1 only if a video manager exists and its video is
                            // on; the timestamp is whole seconds, e.g. 1700000000123 ms becomes
                            // 1700000000.
                            return FaceTimeApi.reqSGKeepAlive(if (faceTimeVideoManager != null && faceTimeVideoManager!!.isVideoOn()) 1 else 0, FaceTimeSignalManager.getInstance().callId, System.currentTimeMillis() / 1000)
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(object : Action1<RspQueenData<FaceTimeHeartEntity>> {

                    override fun call(data: RspQueenData<FaceTimeHeartEntity>?) {
                        if (PatchProxy.proxy(arrayOf(data), this, changeQuickRedirect, false, 7910, arrayOf(RspQueenData::class.java), Void::class.java).isSupported) {
                            return
                        }
                        // Listeners are called only for a successful response with an entity; any
                        // other response reaches none of them.
                        if (data!!.isSuccess && data.getResultEntity() != null) {
                            for (linkHeartListener in mLinkHeartListeners) {
                                linkHeartListener.onHeartListener(data.resultEntity)
                            }

                        }
                    }
                })
                .subscribe(DefaultSubscriber("roomHeart"))
        // Joining the inherited composite means unsubscribing mSubscription also stops this chain.
        mSubscription.add(roomHeart)
    }

    // Lets heartbeat ticks through only while a call is active
    private class LinkConnectedFilter private constructor() : Func1<Long, Boolean> {

        override fun call(aLong: Long?): Boolean {
            // The tick number plays no part; only the current callId is checked.
            return isLinkConnected(aLong)
        }

        private fun isLinkConnected(t: Long?): Boolean {
            val result = PatchProxy.proxy(arrayOf(t), this, changeQuickRedirect, false, 7911, arrayOf(Long::class.javaObjectType), Boolean::class.javaObjectType)
            return if (result.isSupported) result.result as Boolean else {
                // A callId of 0 means no call, so ticks are held back until a nonzero callId is
                // set, and the next tick after that passes.
                FaceTimeSignalManager.getInstance().callId != 0L
            }
        }

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null

            /**
             * One stateless shared filter, created once with the companion and reused by each
             * startHeart call.
             */
            val instance = LinkConnectedFilter()
        }
    }
}
