/*
 * Handles a click on a custom control of the verify SDK's login page. It records a WeChat login
 * click with from set to "1" through TrackUtils.trackWithRepair, then asks WeChatLoginHelper to
 * send the auth request. The companion holds one shared instance, built when the companion
 * initializes, along with the nullable redirect field read by the PatchProxy guard.
 */
package com.ralmevia.queen.login.activity

import android.content.Context
import android.view.View
import cn.jiguang.verifysdk.api.JVerifyUIClickCallback
import com.ralmevia.queen.login.WeChatLoginHelper
import com.ralmevia.queen.tracker_report.TrackUtils
import com.ralmevia.track.codegen.TrackBjWxLoginClick
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class WxLoginClickListener internal constructor() : JVerifyUIClickCallback {
    companion object {
        @JvmField
        val instance = WxLoginClickListener()

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun onClicked(context: Context?, view: View?) {
        if (PatchProxy.proxy(arrayOf<Any?>(context, view), this, changeQuickRedirect, false, 8896, arrayOf<Class<*>>(Context::class.java, View::class.java), Void::class.java).isSupported) {
            return
        }
        val click = TrackBjWxLoginClick().apply {
            this.from = 1.toString()
        }
        TrackUtils.trackWithRepair(click, true)
        WeChatLoginHelper.sendAuthRequest()
    }
}
