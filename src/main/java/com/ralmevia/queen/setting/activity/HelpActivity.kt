/*
 * Help-centre screen with user-agreement and privacy entries. A tap on either entry looks up a URL
 * by a fixed key in ServiceInfoManager and opens it through UrlOpener. onCreate and each click
 * listener first call PatchProxy with their own changeQuickRedirect, and they skip their body when
 * a patch handles the call. The status bar is tinted light grey (#F7F7F7) before the listeners are
 * attached.
 */
package com.ralmevia.queen.setting.activity

import android.graphics.Color
import android.os.Bundle
import android.view.View
import com.ralmevia.common.serviceinfo.ServiceInfoManager
import com.ralmevia.queen.R
import com.ralmevia.queen.base.BaseActivity
import com.ralmevia.queen.base.UrlOpener
import com.ralmevia.queen.base.util.StatusBarUtil2
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import kotlinx.android.synthetic.main.activity_help.*

/**
 * 帮助中心
 */
class HelpActivity : BaseActivity() {

    // Only onCreate uses this companion field; each anonymous listener below declares its own
    // separate redirect.
    companion object {
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf(savedInstanceState), this, changeQuickRedirect, false, 8253, arrayOf(android.os.Bundle::class.java), Void::class.java).isSupported) {
            return
        }
        // The layout must be set before user_agreement and user_privacy are read, because the
        // synthetic accessors look those views up in it.
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_help)
        StatusBarUtil2.setColor(this, Color.parseColor("#F7F7F7"))
        user_agreement.setOnClickListener(object : View.OnClickListener {

            var changeQuickRedirect: ChangeQuickRedirect? = null

            override fun onClick(v: View) {
                if (PatchProxy.proxy(arrayOf(v), this, changeQuickRedirect, false, 8251, arrayOf(android.view.View::class.java), Void::class.java).isSupported) {
                    return
                }
                // If no URL is registered under this key, the !! throws NullPointerException
                // during the click; the last argument is always an empty string.
                UrlOpener.open(this@HelpActivity, ServiceInfoManager.getInstance().getUrl("USER_SERVICES_AGREEMENT")!!, "")
            }
        })
        user_privacy.setOnClickListener(object : View.OnClickListener {

            var changeQuickRedirect: ChangeQuickRedirect? = null

            override fun onClick(v: View) {
                if (PatchProxy.proxy(arrayOf(v), this, changeQuickRedirect, false, 8256, arrayOf(android.view.View::class.java), Void::class.java).isSupported) {
                    return
                }
                // Works the same way as the agreement entry but uses the privacy key, and a
                // missing URL throws in the same way.
                UrlOpener.open(this@HelpActivity, ServiceInfoManager.getInstance().getUrl("USER_PRIVACY_AGREEMENT")!!, "")
            }
        })
    }
}
