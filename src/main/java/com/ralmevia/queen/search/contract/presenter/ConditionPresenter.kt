/*
 * Runs a paged condition search for a view: requestSongByCondition starts a SearchNetManager
 * request for the keyword, type, offset and limit, receives its results on the Android main thread
 * and turns each one into the view's success or failure callback. Pending requests are held
 * together so release can cancel them.
 */
package com.ralmevia.queen.search.contract.presenter

import com.ralmevia.queen.search.contract.ConditionContract
import com.ralmevia.queen.search.contract.manager.SearchNetManager
import com.ralmevia.queen.topic.entity.TopicLrcRspEntity
import com.quavatro.ingkee.network.http.response.EntityResponse
import rx.Subscriber
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.subscriptions.CompositeSubscription

class ConditionPresenter(view: ConditionContract.View?) : ConditionContract.Presenter {
    private var mView: ConditionContract.View? = view

    /**
     * Holds each request subscription so release can cancel every pending request at once.
     */
    protected var mSubscription: CompositeSubscription = CompositeSubscription()

    override fun requestSongByCondition(keyword: String, type: String, offset: Long, limit: Long) {
        val subscription = SearchNetManager
                .conditionSearch(keyword, type, offset, limit)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Subscriber<EntityResponse<TopicLrcRspEntity?>?>() {
                    override fun onCompleted() {
                    }

                    // Errors from the request itself map to the same failure callback on the view.
                    override fun onError(e: Throwable?) {
                        mView?.requestSongByConditionFailed()
                    }

                    override fun onNext(t: EntityResponse<TopicLrcRspEntity?>?) {
                        handleResponse(t)
                    }

                    private fun handleResponse(response: EntityResponse<TopicLrcRspEntity?>?) {
                        // A null response, an unsuccessful one or one with no resultEntity all
                        // report failure; only a successful response with an entity passes its
                        // data on.
                        if (response != null) {
                            if (response.isSuccess && response.resultEntity != null) {
                                mView!!.requestSongByConditionSuccess(response.resultEntity!!.data)
                            } else {
                                mView!!.requestSongByConditionFailed()
                            }
                        } else {
                            mView!!.requestSongByConditionFailed()
                        }
                    }
                })

        mSubscription.add(subscription)
    }

    override fun release() {
        if (mSubscription != null) {
            // clear unsubscribes every held request but leaves the container open, so later
            // requests can still be added.
            mSubscription.clear()
        }
    }
}
