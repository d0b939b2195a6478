/*
 * Throttles clicks so that onClick passes a click to the subclass's onThrottledClick only if more
 * than the threshold has passed since the last click that was passed on.
 */
package com.ralmevia.queen.gift.widget

import android.view.View
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

abstract class ThrottledClickListener : View.OnClickListener {
    companion object {
        private const val clickThresholdMillis = 500
        // Shared by all listeners, so a click anywhere blocks clicks elsewhere within the threshold
        private var lastClickTime: Long = 0
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    abstract fun onThrottledClick(v: View)
    final override fun onClick(v: View) {
        if (PatchProxy.proxy(arrayOf(v), this, changeQuickRedirect, false, 266, arrayOf(View::class.java), Void::class.java).isSupported) {
            return
        }
        val clickTimeMillis = System.currentTimeMillis()
        // The test is strictly greater: a click 500 ms after the last accepted one is dropped, and
        // one at 501 ms is accepted; dropped clicks leave lastClickTime unchanged.
        if (clickTimeMillis - lastClickTime > clickThresholdMillis) {
            onThrottledClick(v)
            lastClickTime = clickTimeMillis
        }
    }
}
