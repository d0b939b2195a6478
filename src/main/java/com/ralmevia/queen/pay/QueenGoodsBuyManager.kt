/*
 * Drives the purchase of paid goods through a single shared instance. buyGoods loads user info and
 * then shows a VipObtainDialog. When the user picks a product, orderSubmit posts the order and
 * hands the returned order to the Alipay or WeChat helper, chosen by platform and the subscription
 * flag. Payment results come back through a listener registered with EventCenter when the instance
 * is built; it requests fresh user info, closes the dialog and passes the result to the softly
 * held callback. The dialog, callback and subscription set are shared across calls, and release
 * resets them.
 */
package com.ralmevia.queen.pay

import android.arch.lifecycle.DefaultLifecycleObserver
import android.arch.lifecycle.LifecycleOwner
import android.content.Context
import android.support.v4.app.FragmentActivity
import android.text.TextUtils
import com.ralmevia.common.network.rsp.RspQueenData
import com.ralmevia.common.network.rsp.RspQueenDefault
import com.ralmevia.common.user.entity.UserInfoEntity
import com.ralmevia.queen.profile.entity.UserEntity
import com.ralmevia.common.util.ActivityCollector
import com.ralmevia.common.util.toast.ToastUtils
import com.ralmevia.queen.pay.entity.ProductOrderResult
import com.ralmevia.queen.pay.entity.QueenAliPayOrder
import com.ralmevia.queen.pay.entity.QueenWxPayOrder
import com.ralmevia.queen.pay.entity.QueenWxSubOrder
import com.ralmevia.queen.pay.event.VipPayEvent
import com.ralmevia.queen.profile.ProfileNetmanager
import com.ralmevia.queen.profile.ProfileUserInfoLoader
import com.ralmevia.queen.user.base.EventCenter
import com.ralmevia.queen.vip.VipNetManager
import com.ralmevia.queen.vip.dialog.VipObtainDialog
import com.ralmevia.queen.vip.pay.VipPayResultHandler
import com.quavatro.ingkee.base.utils.JsonUtils
import com.quavatro.ingkee.base.utils.ProguardKeep
import com.quavatro.ingkee.logger.Logger
import com.quavatro.ingkee.network.http.DefaultSubscriber
import java.lang.ref.SoftReference
import rx.functions.Action1
import rx.subscriptions.CompositeSubscription

/**
 * 用于付费商品
 */
class QueenGoodsBuyManager {
    /**
     * Groups the user-info and order requests so release can unsubscribe them together; clear
     * leaves the composite usable for the next purchase.
     */
    private val mSubscription = CompositeSubscription()

    /**
     * At most one dialog is tracked; handleUserInfo dismisses the previous one before replacing
     * it.
     */
    private var vipObtainDialog: VipObtainDialog? = null
    /**
     * The callback may be collected under memory pressure, in which case refreshPayBack silently
     * skips notifying it.
     */
    private var mOnGoodsBuyCallback: SoftReference<OnGoodsBuyCallback>? = null

    /**
    购买vip订阅后的处理事件
     */
    private val vipObserver = object : VipPayResultHandler() {
        // Runs for each VipPayEvent delivered to this listener, whether or not a dialog is open.
        override fun onVipPayResult(event: VipPayEvent) {
            Logger.log("vipObserver: %s ", JsonUtils.toJson(event))

            // This request is not added to mSubscription, so release does not cancel it.
            ProfileNetmanager.getCurrentUserInfo().doOnNext(VipPayUserInfoAction(event))
                    .subscribe(DefaultSubscriber<RspQueenDefault<UserEntity>>("onVipPayResult"))
            refreshPayBack(event)
        }
    }

    /**
     * The instance is created once in the companion object, so the listener is registered once for
     * the life of the process.
     */
    init {
        EventCenter.getInstance().addListener(vipObserver)
    }

    companion object {
        /**
         * Renames the generated getter so it does not clash with getInstance below when called
         * from Java.
         */
        @get:JvmName("instanceValue")
        val instance: QueenGoodsBuyManager = QueenGoodsBuyManager()

        @JvmStatic
        fun getInstance(): QueenGoodsBuyManager = instance
    }

    interface OnGoodsBuyCallback {
        fun onGoodsBuyCallback(errCode: Int, errMsg: String)
    }

    object GoodsType {
        const val VIP = "vip"
        const val SVIP = "svip"
        const val VOICE_PUBLISH = "voice_publish"
        const val VOICE_MATCH = "voice_match"
    }

    object PayResult {
        const val FAIL = 1
        const val SUCCESS = 2
    }

    /**
     * 创建商品购买时的参数
     */
    class GoodsBuyParam : ProguardKeep {
        // GoodsType
        var type: String = ""
            set(value) {
                field = value
            }

        // 商品来源
        var source: Int = 0

        // 来源于谁
        var from: Int = 0

        // 中途添加的时长
        var voiceLimitTime: Long = -1
    }

    /**
     * Called on activity destroy; after it, a later payment result reaches no callback until
     * buyGoods sets a new one.
     */
    fun release() {
        mOnGoodsBuyCallback = null
        vipObtainDialog?.dismiss()
        mSubscription.clear()
    }

    /**
     * Each call adds a new lifecycle observer; contexts that are not a FragmentActivity get no
     * automatic release.
     */
    fun buyGoods(context: Context, param: GoodsBuyParam, callback: OnGoodsBuyCallback?) {
        if (context is FragmentActivity) {
            context.lifecycle.addObserver(object : DefaultLifecycleObserver {
                override fun onDestroy(owner: LifecycleOwner) {
                    release()
                }
            })
        }

        // A null callback leaves any earlier reference in place, so a previous caller may still
        // receive the next result.
        if (callback != null) {
            this.mOnGoodsBuyCallback = SoftReference(callback)
        }
        mSubscription.add(ProfileUserInfoLoader.fetchUserInfo().doOnNext(object : Action1<UserInfoEntity> {
            override fun call(entity: UserInfoEntity?) {
                handleUserInfo(entity)
            }

            private fun handleUserInfo(entity: UserInfoEntity?) {
                vipObtainDialog?.dismiss()
                // The captured context and param are reused later when the user taps pay.
                vipObtainDialog = VipObtainDialog(context, param)
                vipObtainDialog!!.setOnWantPayCallback(object : VipObtainDialog.OnWantPayCallback {
                    override fun onWantPayCallback(productId: Long, isSub: Boolean, payPlatform: String) {
                        orderSubmit(param, productId, isSub, payPlatform)
                    }
                })
                vipObtainDialog!!.show()
            }

        }).subscribe(DefaultSubscriber("buyGoods")))
    }

    /**
     * is_sub is sent as 1 or 0, and source is taken from buyparam.from, not buyparam.source.
     */
    fun orderSubmit(buyparam: GoodsBuyParam, productId: Long, isSub: Boolean, payPlatform: String) {
        val orderSubmitParam = VipNetManager.VipOrderSubmitParam()
        orderSubmitParam.product_id = productId
        orderSubmitParam.is_sub = if (isSub) 1 else 0
        orderSubmitParam.pay_platform = payPlatform
        orderSubmitParam.source = buyparam.from
        mSubscription.add(VipNetManager.submitOrder(orderSubmitParam).doOnNext(object : Action1<RspQueenData<ProductOrderResult>> {
            override fun call(data: RspQueenData<ProductOrderResult>) {
                handleOrderResult(data)
            }

            private fun handleOrderResult(data: RspQueenData<ProductOrderResult>) {
                // On a failed or empty response the server message is shown as a toast and no
                // payment starts.
                if (!data.isSuccess || data.resultEntity == null) {
                    ToastUtils.showToastNormal(data.errorMessage)
                    return
                }
                when {
                    TextUtils.equals("weixin", payPlatform) -> {
                        if (isSub) {
                            wxSub(data.resultEntity.weixin_sub)
                        } else {
                            wxPay(data.resultEntity.weixin_buy)
                        }
                    }
                    TextUtils.equals("alipay", payPlatform) -> {
                        if (isSub) {
                            aliSub(data.resultEntity.alipay_sub)
                        } else {
                            aliPay(data.resultEntity.alipay_buy)
                        }
                    }
                }
            }
        }).subscribe(DefaultSubscriber<RspQueenData<ProductOrderResult>>("orderSubmit")))
    }

    private fun aliPay(alipayPay: QueenAliPayOrder?) {
        // The Alipay helper is given the most recent activity from ActivityCollector as its
        // context, so a null activity stops the payment.
        if (alipayPay == null || ActivityCollector.INST.getLastActivity() == null)
            return
        AliPayHelper.getInstance().pay(ActivityCollector.INST.getLastActivity() as Context, alipayPay.uri)
    }

    private fun aliSub(alipaySub: QueenAliPayOrder?) {
        if (alipaySub == null || ActivityCollector.INST.getLastActivity() == null)
            return
        AliPayHelper.getInstance().sub(ActivityCollector.INST.getLastActivity() as Context, alipaySub.uri)
    }

    private fun wxPay(weixinBuy: QueenWxPayOrder?) {
        // A response without the WeChat buy order is ignored.
        if (weixinBuy == null)
            return
        WxPayHelper.pay(weixinBuy)
    }

    private fun wxSub(weixinSub: QueenWxSubOrder?) {
        if (weixinSub == null)
            return
        WxPayHelper.sub(weixinSub)
    }

    private class VipPayUserInfoAction(private val event: VipPayEvent) : Action1<RspQueenDefault<UserEntity>> {
        override fun call(userInfoEntity: RspQueenDefault<UserEntity>) {
        }
    }

    /**
     * The dialog is closed first; the result code and message go to the callback only if it is
     * still reachable.
     */
    private fun refreshPayBack(event: VipPayEvent) {
        vipObtainDialog?.dismiss()
        if (mOnGoodsBuyCallback != null && mOnGoodsBuyCallback!!.get() != null) {
            mOnGoodsBuyCallback!!.get()!!.onGoodsBuyCallback(event.result, event.error_msg)
        }
    }
}
