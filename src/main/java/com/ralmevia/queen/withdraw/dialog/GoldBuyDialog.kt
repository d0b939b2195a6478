/*
 * Hosts a GoldBuyView in a bottom sheet and closes it when a payment event arrives or when the
 * view reports a finished exchange. The Builder creates the sheet, attaches an optional dismiss
 * listener, builds the view from the from and scene values, and wires the view's exchange listener
 * to safeDismiss. Events arrive only after safeShow registers the sheet with the default EventBus;
 * safeDismiss and onStop undo that registration.
 */
package com.ralmevia.queen.withdraw.dialog

import android.content.Context
import android.content.DialogInterface
import android.support.design.widget.BottomSheetDialog
import com.ralmevia.queen.R
import com.ralmevia.queen.pay.event.AliPayEvent
import com.ralmevia.queen.pay.event.PayEvent
import com.ralmevia.queen.withdraw.view.GoldBuyView
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Bottom sheet that closes itself when a payment succeeds; it only receives events between
 * safeShow and the sheet being closed.
 */
class GoldBuyDialog(context: Context) : BottomSheetDialog(context, R.style.DialogWithOutInAnimation) {
    companion object {
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Both handlers run on the main thread. Only result 1 closes the sheet; any other result
     * leaves it open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: PayEvent) {
        if (PatchProxy.proxy(arrayOf<Any?>(event), this, changeQuickRedirect,  false, 8385, arrayOf(PayEvent::class.java), Void::class.java).isSupported) {
            return
        }
        if (event.result == 1) {
            safeDismiss()
        }
    }

    /**
     * Follows the same rule as the PayEvent handler, applied to AliPayEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: AliPayEvent) {
        if (PatchProxy.proxy(arrayOf<Any?>(event), this, changeQuickRedirect,  false, 8386, arrayOf(AliPayEvent::class.java), Void::class.java).isSupported) {
            return
        }
        if (event.result == 1) {
            safeDismiss()
        }
    }

    fun safeShow(){
        if(PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect,  false, 8387, arrayOf<Class<*>>(), Void::class.java).isSupported){
            return
        }
        // The check keeps a second safeShow from registering again, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Registration happens before show(), so if show() throws, the registration stays in
        // place.
        try {
            show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun safeDismiss(){
        if(PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect,  false, 8388, arrayOf<Class<*>>(), Void::class.java).isSupported){
            return
        }
        // Unregistering here stops payment events reaching a closed dialog. Closing by any other
        // route is handled in onStop.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        try {
            dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * super.onStop runs first. The isRegistered check makes this unregister a no-op when
     * safeDismiss has already unregistered.
     */
    override fun onStop() {
        super.onStop()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Holds the construction inputs. Each call to build makes a new dialog and view from the same
     * values.
     */
    class Builder(
        context: Context,
        from: Int,
        scene: Int
    ) {
        private val mContext: Context = context
        private val mFrom: Int = from
        private val mScene: Int = scene
        /**
         * Optional; when it is null, build attaches no dismiss listener.
         */
        private var mDismissListener: DialogInterface.OnDismissListener? = null

        fun setOnDismissListener(listener: DialogInterface.OnDismissListener?): Builder {
            mDismissListener = listener
            return this
        }

        fun build(): GoldBuyDialog {
            // When isSupported, the proxy's result is returned as the dialog and none of the
            // building below runs.
            val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect,  false, 8406, arrayOf<Class<*>>(), GoldBuyDialog::class.java)
            if (result.isSupported) {
                return result.result as GoldBuyDialog
            }
            var dialog = GoldBuyDialog(mContext)

            // This listener fires on every dismissal, including the safeDismiss calls triggered by
            // payment or exchange events.
            mDismissListener?.apply {
                dialog.setOnDismissListener(this)
            }
            val view = GoldBuyView(mContext)
            // The exchange listener closes this same dialog through safeDismiss, so a finished
            // exchange also unregisters the dialog from EventBus.
            view.setExchangeListener(object : PointExCoinDialog.ExchangeSuccessListener {
                override fun exchangeSuccess() {
                    if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect,  false, 8433, arrayOf<Class<*>>(), Void::class.java).isSupported
                        ) {
                        return
                    }
                    dialog?.safeDismiss()
                }
            })
            // initData receives from and scene before the view is attached to the dialog.
            view.initData(mFrom, mScene)
            dialog.setContentView(view)

            // The dialog is returned unshown; calling plain show() instead of safeShow skips the
            // EventBus registration.
            return dialog
        }
    }
}
