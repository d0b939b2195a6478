/*
 * Opens the guard screen by starting GuardActivity from the caller's context, unless a patch
 * replaces the method.
 */
package com.ralmevia.queen.guard

import android.content.Context
import android.content.Intent
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

object GuardRouter {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    fun goGuardPage(context: Context) {
        if (PatchProxy.proxy(arrayOf(context), this, changeQuickRedirect, false, 8219, arrayOf(Context::class.java), Void::class.java).isSupported) {
            return
        }
        // No flags are added, so callers should pass an Activity context.
        context.startActivity(Intent(context, GuardActivity::class.java))
    }
}
