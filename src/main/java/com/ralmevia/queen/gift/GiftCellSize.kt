/*
 * Computes pixel sizes for a gift grid from the screen width and density: a four-column cell
 * width, a fixed 120dp cell height, and a two-row container height built on that cell height. Each
 * function first offers the call to PatchProxy when changeRedirect is set, and returns the proxy's
 * result instead of computing one when it reports the call as supported.
 */
package com.ralmevia.queen.gift

import android.content.Context
import com.ralmevia.common.util.DisplayUtil
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

@JvmField
var changeRedirect: ChangeQuickRedirect? = null

// screen width less 2 x 1dp and 2 x 8dp, split into four columns
fun getCellViewWidth(context: Context): Int {
    if (changeRedirect != null) {
        val patchProxyResult = PatchProxy.proxy(
            arrayOf(context),
            null,
            changeRedirect,
            true,
            104,
            arrayOf(Context::class.java),
            Integer::class.java
        )
        if (patchProxyResult.isSupported) {
            return (patchProxyResult.result as Number).toInt()
        }
    }
    // Integer division truncates: on a 1080px screen where 1dp is 3px, (1080 - 6 - 48) / 4 = 1026
    // / 4 = 256.
    return (DisplayUtil.getScreenWidth(context) - DisplayUtil.dip2px(context, 1f) * 2 - DisplayUtil.dip2px(
        context,
        8.0f
    ) * 2) / 4
}

fun getCellViewHeight(context: Context): Int {
    if (changeRedirect != null) {
        val patchProxyResult = PatchProxy.proxy(
            arrayOf(context),
            null,
            changeRedirect,
            true,
            105,
            arrayOf(Context::class.java),
            Integer::class.java
        )
        if (patchProxyResult.isSupported) {
            return (patchProxyResult.result as Number).toInt()
        }
    }
    // Fixed in dp, unlike the width: 360px when 1dp is 3px, which makes the two-row container
    // 721px.
    return DisplayUtil.dip2px(context, 120.0f)
}

fun getGiftGridContainerHeight(context: Context): Int {
    if (changeRedirect != null) {
        val patchProxyResult = PatchProxy.proxy(
            arrayOf(context),
            null,
            changeRedirect,
            true,
            106,
            arrayOf(Context::class.java),
            Integer::class.java
        )
        if (patchProxyResult.isSupported) {
            return (patchProxyResult.result as Number).toInt()
        }
    }
    // two rows of cells plus one pixel between them
    return getCellViewHeight(context) * 2 + 1
}
