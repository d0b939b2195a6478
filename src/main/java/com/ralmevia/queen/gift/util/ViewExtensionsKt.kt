/*
 * Inflates a layout resource as a view typed by the caller, first offering the call to the Robust
 * patch proxy, which can answer it instead of normal inflation.
 */
package com.ralmevia.queen.gift.util

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult

@JvmField
var changeQuickRedirect: ChangeQuickRedirect? = null
inline fun <T : View> ViewGroup.inflate(layoutId: Int): T {
    // A loaded hot-fix patch may take over this call and supply the result
    val result: PatchProxyResult = PatchProxy.proxy(
        arrayOf(this, layoutId),
        null,
        changeQuickRedirect,
        true,
        170,
        arrayOf(ViewGroup::class.java, Int::class.javaObjectType),
        View::class.java
    )
    if (result.isSupported) {
        return result.result as T
    } else {
        // Used when no patch handles the call; passing false lets the parent supply layout params
        // without attaching the new view.
        return LayoutInflater.from(context).inflate(layoutId, this, false) as T
    }
}
