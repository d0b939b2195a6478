/*
 * Presenter between the intimacy screen and IntimacyModel: it loads intimacy and guard-angel data
 * for one chat peer, caches results in the model and hands them to the view on the main thread.
 * init must run first, because it stores the peer parsed from the launch intent, and onResume and
 * push refreshes use that peer's uid. While resumed, a closeness push handler refetches intimacy
 * data. Every request's subscription goes into one composite, which release clears.
 */
package com.ralmevia.queen.chat.presenter

import android.arch.lifecycle.LifecycleOwner
import android.content.Intent
import com.alibaba.fastjson.JSON
import com.ralmevia.common.network.rsp.RspQueenData
import com.ralmevia.common.user.entity.UserInfoEntity
import com.ralmevia.common.util.toast.ToastUtils
import com.ralmevia.queen.chat.IntimacyContract
import com.ralmevia.queen.chat.ClosenessPushHandler
import com.ralmevia.queen.chat.entity.ChatContactEntity
import com.ralmevia.queen.chat.entity.GuardAngelDetail
import com.ralmevia.queen.chat.entity.IntimacyEntity
import com.ralmevia.queen.chat.model.IntimacyModel
import com.ralmevia.queen.user.base.EventCenter
import com.quavatro.ingkee.network.http.DefaultSubscriber
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.subscriptions.CompositeSubscription

class IntimacyPresenter : IntimacyContract.IntimacyPresenter {
    private var subscription: Subscription? = null
    private val compositeSubscription = CompositeSubscription()
    private var view: IntimacyContract.IntimacyView? = null
    private var model: IntimacyModel = IntimacyModel()
    private val intimacyObserverInner=IntimacyObserverInner()

    override fun getGuardAngelDetail(peer_id: Int) {
        // The subscription field is overwritten on each call, but the composite keeps every
        // request, so earlier ones are still cancelled on release.
        subscription = model.getGuardAngelDetail(peer_id)
                .observeOn(AndroidSchedulers.mainThread())
                // failed responses show their error message and are dropped
                .filter { data ->
                    if (data.isSuccess) {
                        true
                    } else {
                        ToastUtils.showToast(data.errorMessage)
                        false
                    }
                }
                .doOnNext(object : Action1<RspQueenData<GuardAngelDetail>> {
                    override fun call(data: RspQueenData<GuardAngelDetail>) {
                        // After the filter only successful responses reach here, and a null
                        // resultEntity is skipped without notifying the view.
                        if (data.isSuccess) {
                            if (data.resultEntity != null) {
                                view?.getGuardAngelDetail(data.resultEntity)
                            }
                        }
                    }
                })
                .subscribe(DefaultSubscriber("getIntimacyInfo"))
        compositeSubscription.add(subscription)
    }


    override fun intimacyConfirm(peer_id: Int) {
        // The response goes only to DefaultSubscriber, so nothing is cached or shown to the view.
        subscription = model.intimacyConfirm(peer_id).subscribe(DefaultSubscriber("intimacyConfirm"))
        compositeSubscription.add(subscription)
    }

    override fun setView(intimacyView: IntimacyContract.IntimacyView?) {
        this.view = intimacyView
    }

    override fun init(intent: Intent) {
        val entity = intent.getParcelableExtra<ChatContactEntity>("CONTACT")
        if (entity != null) {
            val json = if (entity.contact_user != null) entity.contact_user else ""
            val user_info = JSON.parseObject(json, UserInfoEntity::class.java)
            // The parsed peer is kept in the model, where onResume and the push handler read its
            // uid.
            model.setPeerUserInfo(user_info)
        }
    }

    override fun getPeerUserInfo(): UserInfoEntity? {
        return model.getPeerUserInfo()
    }

    override fun getClosenessInfo(): IntimacyEntity? {
        return model.getClosenessInfo()
    }

    override fun getIntimacyInfo(peer_id: Int, query_type: Int) {
        subscription = model.getIntimacyInfo(peer_id,query_type).observeOn(AndroidSchedulers.mainThread()).doOnNext(object : Action1<RspQueenData<IntimacyEntity>> {
            override fun call(data: RspQueenData<IntimacyEntity>) {
                if (data.isSuccess) {
                    if (data.resultEntity != null) {
                        // Caching before notifying the view means getClosenessInfo returns the
                        // same data the view just received.
                        model.setClosenessInfo(data.resultEntity)
                        view?.getIntimacyInfo(data.resultEntity)
                    }
                }
            }
        }).subscribe(DefaultSubscriber("getIntimacyInfo"))
        compositeSubscription.add(subscription)
    }

    override fun onResume(owner: LifecycleOwner) {
       // Without peer info no fetch is made, but the push listener is still registered.
       if (model.getPeerUserInfo()!=null) {
           getIntimacyInfo(model.getPeerUserInfo()!!.uid,3)
       }
        EventCenter.getInstance().addListener(intimacyObserverInner)
    }

    override fun onPause(owner: LifecycleOwner) {
        // Pushes that arrive while paused are not handled, but the next onResume refetches anyway.
        EventCenter.getInstance().removeListener(intimacyObserverInner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        release()
    }

    override fun release() {
        // clear unsubscribes pending requests so no callback reaches the view, and it leaves the
        // composite usable for later adds.
        compositeSubscription.clear()
        // Removing the listener again here covers release being called without a preceding
        // onPause.
        EventCenter.getInstance().removeListener(intimacyObserverInner)
    }

    /**
     * An inner class, so the handler can reach the presenter's model and getIntimacyInfo.
     */
    inner class IntimacyObserverInner : ClosenessPushHandler() {
        override fun onClosenessChanged() {
            if (model.getPeerUserInfo()!=null) {
                getIntimacyInfo(model.getPeerUserInfo()!!.uid,2)
            }
        }
    }
}
