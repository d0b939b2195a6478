/*
 * Banner that asks the user to turn on notifications. refresh() shows it only while notifications
 * are disabled. Tapping open goes to the app settings and hides the banner, and tapping close only
 * hides it.
 */
package com.ralmevia.queen.chat.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import com.ralmevia.queen.R
import com.ralmevia.queen.util.NotificationUtils

import kotlinx.android.synthetic.main.notify_tip_open_layout.view.*

/**
 * 消息提醒开启提示View
 */
class NotifyTipOpenView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.notify_tip_open_layout, this)
        // The banner hides at once after the settings screen opens and stays hidden until
        // refresh() is called again, for example when the user returns.
        open_notify.setOnClickListener {
            NotificationUtils.openAppSettings()
            visibility = View.GONE
        }
        notify_close.setOnClickListener {
            visibility = View.GONE
        }

    }

    fun refresh() {
        // This decides visibility from the current notification state, so a banner that was closed
        // reappears here if notifications are still off.
        visibility = if(NotificationUtils.isNotificationEnabled()) View.GONE else View.VISIBLE
    }

}
