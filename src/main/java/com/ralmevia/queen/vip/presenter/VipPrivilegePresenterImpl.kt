/*
 * Requests VIP privilege guide and match-fail ad data from the model and hands successful,
 * non-null results to the attached view. Every request's subscription joins one shared composite
 * so release() cancels all pending work. setVipPrivilegeView must be called first, or results are
 * silently dropped.
 */
package com.ralmevia.queen.vip.presenter

import com.ralmevia.queen.vip.VipPrivilegeContract
import com.ralmevia.queen.vip.model.VipPrivilegeModelImpl
import com.quavatro.ingkee.network.http.DefaultSubscriber
import rx.Subscription
import rx.subscriptions.CompositeSubscription

class VipPrivilegePresenterImpl :VipPrivilegeContract.VipPrivilegePresenter{
    var compositeSubscription:CompositeSubscription = CompositeSubscription()
    /**
     * Holds only the latest request; earlier ones are still tracked by compositeSubscription.
     */
    var subscription:Subscription? = null
    var model:VipPrivilegeModelImpl = VipPrivilegeModelImpl()
    var view:VipPrivilegeContract.VipPrivilegeView? = null


    override fun setVipPrivilegeView(view: VipPrivilegeContract.VipPrivilegeView) {
        this.view=view
    }

    override fun vipPrivilegeGuide() {
        // The view is updated inside doOnNext; failed responses and responses with a null entity
        // are ignored here.
        subscription = model.vipPrivilegeGuide().doOnNext{
            if (it.isSuccess){
                if (it.resultEntity!=null && view!=null){
                    view?.vipPrivilegeGuide(it.resultEntity)
                }
            }
        }.subscribe(DefaultSubscriber("vipPrivilegeGuide"))
        compositeSubscription.add(subscription)
    }

    override fun vipMatchFailAd() {
        subscription = model.vipMatchFailAd().doOnNext{
            if (it.isSuccess){
                if (it.resultEntity!=null && view!=null){
                    view?.vipMatchFailAd(it.resultEntity)
                }
            }
        }.subscribe(DefaultSubscriber("vipMatchFailAd"))
        compositeSubscription.add(subscription)
    }

    override fun release() {
        // clear() unsubscribes all requests but keeps the composite usable for later calls.
        compositeSubscription.clear()
    }

}
