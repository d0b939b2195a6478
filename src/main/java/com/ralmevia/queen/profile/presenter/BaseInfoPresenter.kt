/*
 * Fetches base info of a given type from ProfileNetmanager and passes only successful, non-null
 * results to the attached view. Call setView before results arrive, or they are dropped. Each
 * request's subscription is added to a shared CompositeSubscription, which release cancels in one
 * step.
 */
package com.ralmevia.queen.profile.presenter

import com.ralmevia.common.network.rsp.RspQueenData
import com.ralmevia.queen.profile.ProfileContract
import com.ralmevia.queen.profile.ProfileNetmanager
import com.ralmevia.queen.profile.entity.BaseInfoResultEntity
import com.ralmevia.queen.profile.model2.HobbyModel
import com.quavatro.ingkee.network.http.DefaultSubscriber

import rx.Subscription
import rx.functions.Action1
import rx.subscriptions.CompositeSubscription

class BaseInfoPresenter : ProfileContract.BaseInfoPresenter {
    private val compositeSubscription = CompositeSubscription()
    private var subscription: Subscription? = null
    private var baseInfoView: ProfileContract.BaseInfoView? = null
    private val model = HobbyModel()

    override fun getBaseInfoByType(type: String) {
        // The view is notified inside doOnNext, so a failed response or a null resultEntity goes
        // only to DefaultSubscriber.
        subscription = ProfileNetmanager.getUserInfoConfig(type).doOnNext(object : Action1<RspQueenData<BaseInfoResultEntity>> {
            override fun call(data: RspQueenData<BaseInfoResultEntity>) {
                if (data.isSuccess) {
                    if (data.resultEntity != null) {
                        baseInfoView?.getBaseInfoResult(data.resultEntity)
                    }
                }
            }
        }).subscribe(DefaultSubscriber("getBaseInfoByType"))
        compositeSubscription.add(subscription)
    }


    override fun setView(baseInfoView: ProfileContract.BaseInfoView?) {
        this.baseInfoView = baseInfoView
    }

    override fun release() {
        // clear unsubscribes every pending request but, unlike unsubscribe, leaves the composite
        // usable for later calls.
        compositeSubscription.clear()
    }
}
