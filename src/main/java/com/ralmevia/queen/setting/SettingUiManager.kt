/*
 * Starts the SettingActivity, SayHiEditActivity and YoungModelActivity screens from a given
 * Context. Before doing anything, each method passes its call to the Robust PatchProxy, using the
 * shared changeQuickRedirect field. Opening SayHiEdit also records a TrackBjCreatechatVisit event
 * that carries the caller's source.
 */
package com.ralmevia.queen.setting

import android.content.Context
import android.content.Intent
import com.ralmevia.queen.setting.activity.SayHiEditActivity
import com.ralmevia.queen.setting.activity.SettingActivity
import com.ralmevia.queen.setting.activity.YoungModelActivity
import com.ralmevia.queen.tracker_report.TrackUtils
import com.ralmevia.track.codegen.TrackBjCreatechatVisit
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

object SettingUiManager {

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    fun openSettingPage(context: Context){
        // If a patch reports the call as supported, the patch has run in place of this body, so no
        // activity is started.
        if (PatchProxy.proxy(arrayOf<Any?>(context), this, changeQuickRedirect, false, 8225, arrayOf(Context::class.java), Void::class.java).isSupported) {
            return
        }
        context.startActivity(Intent(context,SettingActivity::class.java))
    }

    fun openSayHiEditPage(context: Context, from: String?){
        if (PatchProxy.proxy(arrayOf<Any?>(context, from), this, changeQuickRedirect, false, 8226, arrayOf(Context::class.java, String::class.java), Void::class.java).isSupported) {
            return
        }
        // The from value is copied as given, so a null source is recorded as null.
        val createChatVisit = TrackBjCreatechatVisit().apply {
            this.from = from
        }
        // The visit is tracked before startActivity, so it is recorded even if the launch then
        // throws.
        TrackUtils.track(createChatVisit)
        context.startActivity(Intent(context,SayHiEditActivity::class.java))
    }

    fun openYoungModelPage(context: Context){
        if (PatchProxy.proxy(arrayOf<Any?>(context), this, changeQuickRedirect, false, 8227, arrayOf(Context::class.java), Void::class.java).isSupported) {
            return
        }
        context.startActivity(Intent(context,YoungModelActivity::class.java))
    }
}
