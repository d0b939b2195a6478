/*
 * Loads recommended background music for the screen. Each request subscribes to the model's
 * Observable and passes a successful response's data, together with the lyric id, to the attached
 * view. The presenter keeps every subscription so that release can cancel any requests still
 * pending.
 */
package com.ralmevia.queen.song

import com.ralmevia.common.network.rsp.RspQueenDefault
import com.ralmevia.queen.song.entity.BgmRecRspEntity
import com.quavatro.ingkee.network.http.DefaultSubscriber
import rx.subscriptions.CompositeSubscription

/**
 * @Description:     背景音乐
 */
class BgmSongPresenterImpl : BgSongContract.BgSongRecPresenter {

    private var compositeSubscription: CompositeSubscription = CompositeSubscription()

    /**
     * Stays null until setBgSongRecView is called, so any response that arrives before then is
     * dropped.
     */
    private var bgSongRecView: BgSongContract.BgSongRecView? = null

    private var bgSongRecModel: BgSongContract.BgSongRecModel = BgSongModel()

    // 推荐背景音乐
    override fun requestRecBgm(lrc_id: Long) {
        val subscription = bgSongRecModel.requestRecBgm(lrc_id)
            .doOnNext { rspQueenDefault ->
                if (bgSongRecView != null && rspQueenDefault.isSuccess) {
                    rspQueenDefault.resultEntity?.let {
                        bgSongRecView?.requestRecBgmSuccess(it.data, lrc_id)
                    }
                }
            }
            .subscribe(DefaultSubscriber<RspQueenDefault<BgmRecRspEntity>>("getLyricNav"))
        compositeSubscription.add(subscription)
    }

    override fun setBgSongRecView(view: BgSongContract.BgSongRecView) {
        this.bgSongRecView = view
    }

    /**
     * 停止当前全部请求
     * */
    override fun release() {
        // clear unsubscribes every pending request but leaves the composite usable, so
        // requestRecBgm still works after release.
        compositeSubscription.clear()
    }
}
