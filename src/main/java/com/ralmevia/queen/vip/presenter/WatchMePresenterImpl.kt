package com.ralmevia.queen.vip.presenter

import com.ralmevia.queen.vip.WatchMeContract
import com.ralmevia.queen.vip.model.WatchMeModelImpl
import com.quavatro.ingkee.network.http.DefaultSubscriber
import rx.subscriptions.CompositeSubscription

/**
 * Passes the model's watch-list and unread-count results to the view, dropping failed or empty
 * responses.
 */
class WatchMePresenterImpl : WatchMeContract.WatchMePresenter {
    private val compositeSubscription = CompositeSubscription()
    var model: WatchMeModelImpl = WatchMeModelImpl()
    var view: WatchMeContract.WatchMeView? = null

    override fun setWatchMeView(view: WatchMeContract.WatchMeView) {
        this.view = view
    }

    /**
     * The view hears only of successful pages with a body.
     */
    override fun reqWatchList(watch_type: Int, seq_id: Int, score_id: Int) {
        compositeSubscription.add(model.reqWatchList(watch_type, seq_id, score_id).doOnNext {
            if (it.isSuccess && it.resultEntity != null) {
                // seq_id 0 marks the first page, which the view uses to replace its list.
                view?.reqWatchListResult(seq_id == 0, it.resultEntity)
            }
        }.subscribe(DefaultSubscriber("reqWatchList")))
    }

    override fun getUnreadCount() {
        compositeSubscription.add(model.getUnreadCount().doOnNext {
            if (it.isSuccess && it.resultEntity?.data != null) {
                view?.getUnreadCount(it.resultEntity.data)
            }
        }.subscribe(DefaultSubscriber("getUnreadCount")))
    }

    override fun release() {
        // clear() unsubscribes all pending requests but keeps the composite usable, so later
        // requests still run.
        compositeSubscription.clear()
    }
}
