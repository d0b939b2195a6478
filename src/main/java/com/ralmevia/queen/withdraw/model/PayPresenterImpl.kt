/*
 * Drives a withdraw pay screen: it asks the model whether WeChat is enabled, then fetches the pay
 * list and tells the view which button state to show. Every request is an Rx subscription kept in
 * one CompositeSubscription, so release() cancels whatever is still pending. Each public method
 * first offers the call to the Robust PatchProxy and returns early when a patch takes it.
 */
package com.ralmevia.queen.withdraw.model

import com.ralmevia.common.network.rsp.RspQueenData
import com.ralmevia.queen.withdraw.WithDrawContract
import com.ralmevia.queen.withdraw.entity.CoinPayListEntity
import com.ralmevia.queen.withdraw.entity.WxEnableEntity
import com.quavatro.ingkee.network.http.DefaultSubscriber
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import rx.functions.Action1
import rx.subscriptions.CompositeSubscription

class PayPresenterImpl : WithDrawContract.PayPresenter {

    companion object {
        // Robust hot-patch hook
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Collects every request subscription so release() can drop them together; clear() leaves it
     * usable for later requests.
     */
    private val mCompositeSubscription: CompositeSubscription

    private var mPayView: WithDrawContract.PayView?

    private val mModel: PayModelImpl

    /**
     * Runs before the secondary constructor's body, so the view assigned there replaces this null.
     */
    init {
        mPayView = null
        mCompositeSubscription = CompositeSubscription()
        mModel = PayModelImpl()
    }

    constructor(mPayView: WithDrawContract.PayView?) : super() {
        this.mPayView = mPayView
    }

    override fun release() {
        val patchProxy = PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 8445, arrayOfNulls<Class<*>?>(0), Void::class.java)
        if (patchProxy.isSupported) {
            return
        }
        // Unsubscribes pending requests so no late response reaches the view; mPayView itself is
        // kept.
        mCompositeSubscription.clear()
    }

    override fun getPayList() {
        val patchProxy = PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 8444, arrayOfNulls<Class<*>?>(0), Void::class.java)
        if (patchProxy.isSupported) {
            return
        }
        // Skips the WeChat check and treats WeChat as enabled.
        getPayList(true)
    }

    override fun wxEnable() {
        val patchProxy = PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 8442, arrayOfNulls<Class<*>?>(0), Void::class.java)
        if (patchProxy.isSupported) {
            return
        }
        // Loads the pay list once it is known whether WeChat is enabled
        val subscribe = mModel.wxEnable()
                .doOnNext(Action1<RspQueenData<WxEnableEntity>> {
                    // A failed response or a missing entity falls through to getPayList(false); if
                    // the stream errors instead of emitting, doOnNext never runs and no pay list
                    // is requested.
                    if (it.isSuccess) {
                        val resultEntity = it.resultEntity
                        if (null != resultEntity) {
                            getPayList(resultEntity.enabled)
                            return@Action1
                        }
                    }
                    getPayList(false)
                })
                .subscribe(DefaultSubscriber(""))
        mCompositeSubscription.add(subscribe)
    }

    private fun getPayList(wxEnable: Boolean) {
        val patchProxy = PatchProxy.proxy(arrayOf<Any>(wxEnable), this, changeQuickRedirect, false, 8443, arrayOf<Class<*>>(Boolean::class.javaObjectType), Void::class.java)
        if (patchProxy.isSupported) {
            return
        }
        // The wxEnable flag does not change the request; it is only passed on to the view.
        val subscribe = mModel.getPayList()
                .doOnNext(Action1<RspQueenData<CoinPayListEntity>> {
                    if (it.isSuccess) {
                        val resultEntity = it.resultEntity
                        // Failed or empty lists, or any other first entry, end in
                        // setButtonsEnabled(true, wxEnable); e.g. pay_list [1, 0] gives false, [0,
                        // 1] gives true.
                        if (null != resultEntity && null != resultEntity.pay_list && resultEntity.pay_list.size > 0) {
                            // A first entry of 1 switches the view to its other state
                            if (null != resultEntity.pay_list[0] && resultEntity.pay_list[0] == 1) {
                                // A null view turns this and the call below into no-ops.
                                mPayView?.setButtonsEnabled(false, wxEnable)
                                return@Action1
                            }
                        }
                    }
                    mPayView?.setButtonsEnabled(true, wxEnable)
                })
                .subscribe(DefaultSubscriber(""))
        mCompositeSubscription.add(subscribe)
    }
}
