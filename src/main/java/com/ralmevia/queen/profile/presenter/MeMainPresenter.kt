/*
 * Loads data for the "me" main screen. getConfigMenu and queryAccountBalance each start a
 * MeMainModel request, move its results onto the Android main thread, and pass a checked result to
 * the attached view. Both subscriptions are tracked in one CompositeSubscription that release()
 * clears.
 */
package com.ralmevia.queen.profile.presenter

import com.ralmevia.queen.profile.ProfileContract
import com.ralmevia.queen.profile.entity.UserConfigEntity
import com.ralmevia.queen.profile.model2.MeMainModel
import com.ralmevia.queen.withdraw.entity.BalanceEntity
import com.ralmevia.common.network.rsp.RspQueenData
import com.quavatro.ingkee.network.http.DefaultSubscriber
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.subscriptions.CompositeSubscription

class MeMainPresenter : ProfileContract.MeMainPresenter {

    private var meMainView: ProfileContract.MeMainView? = null

    private var model = MeMainModel()
    /**
     * Reassigned on every request, so it keeps only the latest subscription, while
     * compositeSubscription holds all of them.
     */
    private var subscription: Subscription? = null
    private val compositeSubscription = CompositeSubscription()

    override fun setView(callback: ProfileContract.MeMainView?) {
        meMainView = callback
    }

    override fun getConfigMenu() {
        subscription  = model.getConfigMenu().observeOn(AndroidSchedulers.mainThread())
                             .doOnNext(object :Action1<Any?>{
                                 override fun call(call: Any?) {
                                     // Safe cast: a value that is not an RspQueenData becomes
                                     // null. data?.isSuccess == true is then false, so a null or
                                     // mismatched response falls through to onFailure.
                                     val data = call as? RspQueenData<UserConfigEntity>
                                     if(data?.isSuccess == true  && data.resultEntity != null){
                                         meMainView?.onConfigLoaded(data.resultEntity)
                                     } else {
                                         // Reached for unsuccessful responses, for a null
                                         // resultEntity, and for failed casts alike.
                                         meMainView?.onFailure()
                                     }
                                 }
                             }).subscribe(DefaultSubscriber<Any?>("getConfigMenu"))
        compositeSubscription.add(subscription)
    }

    /**
     * Call to RxJava to unregister.
     */
    override fun release() {
        // Using clear() instead of unsubscribe() keeps the composite reusable for later requests.
        compositeSubscription.clear()
    }

    override fun queryAccountBalance() {
        subscription  = model.queryAccountBalance().observeOn(AndroidSchedulers.mainThread())
                .doOnNext(object:Action1<Any?>{
                    override fun call(call: Any?) {
                        val data = call as? RspQueenData<BalanceEntity>
                        // Unlike getConfigMenu, a failed balance query stays silent: the view is
                        // called only on success.
                        if(data?.isSuccess == true  && data.resultEntity != null){
                            meMainView?.onBalanceLoaded(data.resultEntity)
                        }
                    }
                }).subscribe(DefaultSubscriber<Any?>("queryAccountBalance"))
        compositeSubscription.add(subscription)
    }
}
