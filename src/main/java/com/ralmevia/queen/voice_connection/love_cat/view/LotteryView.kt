/*
 * Shows the lottery entry layout as a clickable frame. A tap sends the user, through UrlRouter, to
 * the URL that ServiceInfoManager holds under the key COIN_LOTTERY, and then reports a
 * TrackBjLuckwheelClick event. Before doing either, the click handler asks PatchProxy whether a
 * patch replaces it, using the companion's shared changeQuickRedirect field.
 */
package com.ralmevia.queen.voice_connection.love_cat.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.ralmevia.common.serviceinfo.ServiceInfoManager
import com.ralmevia.queen.R
import com.ralmevia.queen.base.route.UrlRouter
import com.ralmevia.queen.tracker_report.TrackUtils
import com.ralmevia.track.codegen.TrackBjLuckwheelClick
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class LotteryView constructor(context: Context,
                              attrs: AttributeSet? = null,
                              defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.lottery_enter_view, this)
        setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {

                // When the returned result reports isSupported, a patch has already run in place
                // of this handler, so the navigation and tracking below are skipped. The clicked
                // view and its parameter type are handed over so the patch can receive them.
                if (PatchProxy.proxy(arrayOf<Any?>(view), this, changeQuickRedirect, false,
                                9229, arrayOf<Class<*>>(View::class.java),
                                Void::class.java).isSupported) {
                    return
                }
                UrlRouter.openUrl(context, ServiceInfoManager.getInstance().getUrl("COIN_LOTTERY"))

                // Tracking comes after the route call, so the click is reported only once openUrl
                // has returned.
                TrackUtils.track(TrackBjLuckwheelClick())
            }
        })
    }

    companion object {
        // Set by the Robust patch loader when a hot-fix is applied
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
