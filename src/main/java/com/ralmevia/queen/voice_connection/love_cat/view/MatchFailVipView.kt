/*
 * Offers a VIP upsell panel with two actions. Opening VIP starts a goods purchase through
 * QueenGoodsBuyManager; declining reports no interest through CatNetManager. Both paths end by
 * setting this view to GONE: the purchase path only once its callback reports code 1, the decline
 * path at once, without waiting for the request. Every handler, and
 * ErrorToastAction.showErrorMessage, first consults PatchProxy with the companion's
 * changeQuickRedirect and returns early when a patch has handled the call.
 */
package com.ralmevia.queen.voice_connection.love_cat.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.ralmevia.common.base.BaseEntity
import com.ralmevia.common.network.rsp.RspQueenData
import com.ralmevia.common.util.toast.ToastUtils
import com.ralmevia.queen.R
import com.ralmevia.queen.pay.QueenGoodsBuyManager
import com.ralmevia.queen.voice_connection.love_cat.CatNetManager
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import rx.functions.Action1

class MatchFailVipView @JvmOverloads constructor(context: Context,
                                                 attrs: AttributeSet? = null,
                                                 defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {

    init {
        var view = LayoutInflater.from(context).inflate(R.layout.match_fail_vip_view, this)
        view.findViewById<TextView>(R.id.open_vip_tv).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {

                if (PatchProxy.proxy(arrayOf<Any?>(view), this, changeQuickRedirect, false,
                                9235, arrayOf<Class<*>>(View::class.java),
                                Void::class.java).isSupported) {
                    return
                }

                // Each tap builds a fresh GoodsBuyParam with the same literal values and calls
                // buyGoods again.
                var goodsBuyParam = QueenGoodsBuyManager.GoodsBuyParam()
                goodsBuyParam.type = "svip"
                goodsBuyParam.from = 5
                goodsBuyParam.source = 4
                QueenGoodsBuyManager.instance.buyGoods(context, goodsBuyParam, object : QueenGoodsBuyManager.OnGoodsBuyCallback {
                    override fun onGoodsBuyCallback(responseCode: Int, errMsg: String) {

                        if (PatchProxy.proxy(arrayOf<Any>(responseCode, errMsg), this, changeQuickRedirect, false,
                                        9234, arrayOf<Class<*>>(Int::class.javaObjectType, String::class.java),
                                        Void::class.java).isSupported) {
                            return
                        }

                        // Only code 1 releases the manager and hides the panel. Any other code,
                        // together with its errMsg, is ignored here, and the panel stays visible.
                        if (responseCode == 1) {
                            QueenGoodsBuyManager.instance.release()// 这里直接手动释放资源
                            visibility = View.GONE
                        }
                    }
                })
            }
        })

        view.findViewById<TextView>(R.id.no_interest_tv).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {

                if (PatchProxy.proxy(arrayOf<Any?>(view), this, changeQuickRedirect, false,
                                9230, arrayOf<Class<*>>(View::class.java),
                                Void::class.java).isSupported) {
                    return
                }

                // subscribe() starts the request with no further handling, and the panel is hidden
                // on the next line without waiting for a response. Each response that is emitted
                // passes through ErrorToastAction before the stream completes.
                CatNetManager.diversionNoInterest(2).doOnNext(ErrorToastAction)
                        .subscribe()
                visibility = View.GONE
            }
        })
    }


    /**
     * A stateless singleton used as the doOnNext side effect. It shows a toast with the
     * errorMessage of each response it receives.
     */
    private object ErrorToastAction : Action1<RspQueenData<BaseEntity>> {

        override fun call(t: RspQueenData<BaseEntity>) {
            showErrorMessage(t)
        }

        private fun showErrorMessage(data: RspQueenData<BaseEntity>) {

            // Here the proxy receives the object itself as the target, because this method belongs
            // to the nested object rather than to the view.
            if (PatchProxy.proxy(arrayOf<Any>(data), this, changeQuickRedirect, false, 9233,
                            arrayOf<Class<*>>(RspQueenData::class.java),
                            Void::class.java).isSupported) {
                return
            }

            ToastUtils.showToast(data.errorMessage)
        }
    }

    companion object {
        // Set by the Robust patch loader when a hot-fix is applied
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
