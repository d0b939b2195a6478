/*
 * Starts SocialLauncherActivity from any Context as the root of a fresh task. NEW_TASK lets a
 * non-activity context launch it, and CLEAR_TASK removes any activities already in that task
 * first.
 */
package com.ralmevia.queen.launcher

import android.content.Context
import android.content.Intent
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

object LauncherStarter {

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    fun startLauncher(context: Context) {
        if (PatchProxy.proxy(arrayOf(context), this, changeQuickRedirect, false, 6228, arrayOf(Context::class.java), Void::class.java).isSupported) {
            return
        }
        val intent = Intent(context, SocialLauncherActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        context.startActivity(intent)
    }
}
