/*
 * Requests the add-friend tip text and sends add-friend calls through FriendModelImpl, then
 * forwards each result to the FriendAddTipView given to setfriendAddView. Every request's
 * subscription is kept in compositeSubscription until release clears it. Results are delivered
 * through safe calls, so they are dropped while no view has been set.
 */
package com.ralmevia.queen.relation.presenter

import com.ralmevia.common.base.BaseEntity
import com.ralmevia.common.network.rsp.RspQueenDefault
import com.ralmevia.queen.relation.FriendContract.FriendAddTipView
import com.ralmevia.queen.relation.FriendContract.FriendPresenter
import com.ralmevia.queen.relation.model.FriendModelImpl
import com.ralmevia.queen.relation.entity.RelationConfigEntity
import com.quavatro.ingkee.network.http.DefaultSubscriber
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

import rx.subscriptions.CompositeSubscription

class FriendPresenterImpl : FriendPresenter {
    /**
     * Stays null until setfriendAddView is called. Every callback uses ?. and is skipped until
     * then.
     */
    private var mFriendAddTip : FriendAddTipView? = null
    val compositeSubscription = CompositeSubscription()
    val model = FriendModelImpl()

    fun setfriendAddView(view: FriendAddTipView){
        if (PatchProxy.proxy(arrayOf<Any>(view), this, patchRedirect, false, 6483, arrayOf<Class<*>>(FriendAddTipView::class.java), Void::class.java).isSupported) {
            return
        }
        this.mFriendAddTip = view
    }

    override fun release(){
        if (PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect, false, 6484, arrayOf<Class<*>>(), Void::class.java).isSupported) {
            return
        }
        // clear unsubscribes in-flight requests but keeps the CompositeSubscription usable, so
        // later requests can still be added.
        compositeSubscription.clear()
    }

    override fun requestAddFriendTip() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect, false, 6485, arrayOf<Class<*>>(), Void::class.java).isSupported) {
            return
        }
        // The view is updated in doOnNext, before the item reaches DefaultSubscriber.
        val subscription = model.requestAddFriendTip().doOnNext {
            showAddFriendTip(it as RspQueenDefault<RelationConfigEntity>)
        }.subscribe(DefaultSubscriber<Any>("requestAddFriendTip"))
        compositeSubscription.add(subscription)
    }

    override fun addFriend(uid : Int){
        // The uid is boxed so it can go into the Object argument array.
        if (PatchProxy.proxy(arrayOf<Any>(Integer.valueOf(uid)), this, patchRedirect, false, 6486, arrayOf<Class<*>>(Int::class.javaObjectType), Void::class.java).isSupported) {
            return
        }
        val subscription = model.addFriend(uid).doOnNext {
            showAddFriendResult(it as RspQueenDefault<BaseEntity>)
        }.subscribe(DefaultSubscriber<Any>("addFriend"))
        compositeSubscription.add(subscription)
    }

    private fun showAddFriendTip(rqd: RspQueenDefault<RelationConfigEntity>){
        if (PatchProxy.proxy(arrayOf(rqd), this, requestAddFriendTipPatchRedirect, false, 6488, arrayOf(RspQueenDefault::class.java), Void::class.java).isSupported) {
            return
        }
        // A failed tip request is ignored. On success the text passed on is null if resultEntity
        // or data is null.
        if(rqd.isSuccess()){
            this.mFriendAddTip?.requestAddFriendTipSuccess(rqd.resultEntity?.data?.add_friend_text)
        }
    }

    private fun showAddFriendResult(rqd : RspQueenDefault<BaseEntity>){
        if (PatchProxy.proxy(arrayOf(rqd), this, addFriendPatchRedirect, false, 6487, arrayOf(RspQueenDefault::class.java), Void::class.java).isSupported) {
            return
        }
        // On failure the view gets the server's error code and message, and on success it gets a
        // call with no arguments.
        if(!rqd.isSuccess()){
            this.mFriendAddTip?.addFriendFail(rqd.getErrorCode(), rqd.errorMessage)
        }else{
            this.mFriendAddTip?.addFriendSuccess()
        }
    }

    // Robust hot-fix redirects
    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
        private var requestAddFriendTipPatchRedirect: ChangeQuickRedirect? = null
        private var addFriendPatchRedirect: ChangeQuickRedirect? = null
    }
}
