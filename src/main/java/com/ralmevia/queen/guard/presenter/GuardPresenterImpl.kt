/*
 * Presenter that runs guard list requests through GuardModelImpl one at a time and forwards each
 * result to the attached MyGuardView. After a successful response it stores has_more and
 * next_token on the model, and hasMore reads the stored value back. Every subscription goes into
 * one CompositeSubscription, so release cancels whatever is still pending.
 */
package com.ralmevia.queen.guard.presenter

import com.ralmevia.queen.guard.GuardContract
import com.ralmevia.queen.guard.model.GuardModelImpl
import com.quavatro.ingkee.network.http.DefaultSubscriber
import rx.subscriptions.CompositeSubscription

class GuardPresenterImpl: GuardContract.GuardPresenter{
    // set while a list request is in flight, so overlapping requests are ignored
    private var mIsRequestList = false
    private val mCompositeSubscription = CompositeSubscription()
    var mMyGuardView: GuardContract.MyGuardView? = null
    private val mModel = GuardModelImpl()

    override fun release() {
        // clear, unlike unsubscribe, leaves the composite usable, so requests made after the view
        // is recreated are still tracked.
        mCompositeSubscription.clear()
    }

    fun setView(view: GuardContract.MyGuardView){
        mMyGuardView = view
    }

    override fun hasMore():Boolean{
        return mModel.hasMore()
    }

    override fun requestList(isRefresh: Boolean, guardMe: Boolean) {
        // A request made while another is pending is dropped, not queued; a pull-to-refresh during
        // a page load, for example, is ignored.
        if(mIsRequestList){
            return
        }
        mIsRequestList = true
        val subscription = mModel.requestList(isRefresh, guardMe)
                .doOnNext {
                    // Cleared in doOnNext, and on unsubscribe for a request that errors without
                    // emitting or is cancelled by release.
                    mIsRequestList = false
                    if(it.isSuccess && it.getResultEntity() != null){
                        mMyGuardView?.requestSuccess(isRefresh, it.getResultEntity())
                        mModel.setHasMore(it.getResultEntity().has_more)
                        mModel.setNextToken(it.getResultEntity().next_token)
                    }else{
                        // Reached when the response is unsuccessful or has no result entity;
                        // hasMore and the token keep their previous values.
                        mMyGuardView?.requestFail(isRefresh)
                    }
                }.doOnUnsubscribe { mIsRequestList = false }
                .subscribe(DefaultSubscriber("requestDecList"))
        mCompositeSubscription.add(subscription)
    }
}
