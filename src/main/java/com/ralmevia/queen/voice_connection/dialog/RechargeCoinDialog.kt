/*
 * A full-screen dialog that offers a recharge and closes itself once a payment reports success.
 * Building it inflates the layout, stretches the window to the screen size, sends a visit tracking
 * event and wires three tap handlers: the root area and the close icon dismiss, and the continue
 * button opens the recharge screen. It registers with EventBus in init and unregisters in
 * onDetachedFromWindow, so the two payment subscribers only receive events while the dialog is
 * attached.
 */
package com.ralmevia.queen.voice_connection.dialog

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.ralmevia.queen.R
import com.ralmevia.queen.base.dialog.CommonDialog
import com.ralmevia.queen.pay.event.AliPayEvent
import com.ralmevia.queen.pay.event.PayEvent
import com.ralmevia.queen.tracker_report.TrackUtils
import com.ralmevia.queen.util.ScreenUtils
import com.ralmevia.queen.withdraw.WithDrawLauncher
import com.ralmevia.track.codegen.TrackBjGoldshortageVisit
import com.quavatro.ingkee.base.utils.AppContextHolder
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RechargeCoinDialog(context: Context) : CommonDialog(context) {
    companion object {
        /**
         * Exposed as a static field because every handler below passes it to PatchProxy.proxy, and
         * when that call reports isSupported the handler's own body is skipped.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    init {
        setContentView(R.layout.recharge_coin_dialog)

        // A tap on the root layout, including the area around the content, closes the dialog the
        // same way the close icon does.
        findViewById<RelativeLayout>(R.id.root).setOnClickListener {
            if (PatchProxy.proxy(arrayOf(it), this, changeQuickRedirect, false, 9264, arrayOf(View::class.java), Void::class.java).isSupported) {
                return@setOnClickListener
            }
            this.dismiss()
        }
        // window can be null, so sizing is skipped then; attributes is reassigned so the new width
        // and height are applied to the window.
        window?.apply {
            val layoutParams = attributes
            layoutParams.width = ScreenUtils.getScreenWidth(AppContextHolder.getAppContext())
            layoutParams.height = ScreenUtils.getScreenHeight(AppContextHolder.getAppContext())
            attributes = layoutParams
        }
        // Sent once per dialog instance, at construction, with from set to "1".
        TrackUtils.track(TrackBjGoldshortageVisit().apply {
            from = 1.toString()
        })


        findViewById<TextView>(R.id.continue_btn).setOnClickListener {
            if (PatchProxy.proxy(arrayOf(it), this, changeQuickRedirect, false, 9267, arrayOf(View::class.java), Void::class.java).isSupported) {
                return@setOnClickListener
            }
            // The dialog stays open while the recharge screen runs; it is closed by the payment
            // events below.
            WithDrawLauncher.openRecharge(context, 4)
        }
        // Must be paired with the unregister in onDetachedFromWindow, or the bus keeps a reference
        // to this dialog.
        EventBus.getDefault().register(this)
        findViewById<ImageView>(R.id.dialog_close).setOnClickListener {
            if (PatchProxy.proxy(arrayOf(it), this, changeQuickRedirect, false, 9262, arrayOf(View::class.java), Void::class.java).isSupported) {
                return@setOnClickListener
            }
            dismiss()
        }
    }


    /**
     * Runs on the main thread so dismiss touches views safely; only result 1 closes the dialog,
     * any other result leaves it open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: PayEvent) {
        if (PatchProxy.proxy(arrayOf(event), this, changeQuickRedirect, false, 9276, arrayOf(PayEvent::class.java), Void::class.java).isSupported) {
            return
        }
        if (event.result == 1) {
            dismiss()
        }
    }

    /**
     * Handled exactly like PayEvent: result 1 dismisses, anything else is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: AliPayEvent) {
        if (PatchProxy.proxy(arrayOf(event), this, changeQuickRedirect, false, 9277, arrayOf(AliPayEvent::class.java), Void::class.java).isSupported) {
            return
        }
        if (event.result == 1) {
            dismiss()
        }
    }

    override fun onDetachedFromWindow() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 9278, arrayOf(), Void::class.java).isSupported) {
            return
        }
        super.onDetachedFromWindow()
        EventBus.getDefault().unregister(this)
    }
}
