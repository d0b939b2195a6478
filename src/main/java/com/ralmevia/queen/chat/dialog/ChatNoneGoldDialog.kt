/*
 * Shows a dialog telling the user they lack gold, with its text and tracking report chosen by an
 * integer content type given at construction. onCreate inflates the layout, widens the window to
 * full width, picks the message for type 7, 4, 5 or any other value, and sends one
 * TrackBjGoldshortageVisit event with a matching from value. showWithData is the entry point that
 * wires the action button: it refuses a destroyed or finishing Activity, shows the dialog (which
 * runs onCreate), and only then attaches the recharge click handler. Every method first asks
 * PatchProxy whether a patch handled the call and returns early if so.
 */
package com.ralmevia.queen.chat.dialog

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.support.v7.app.AppCompatDialog
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.ralmevia.queen.R
import com.ralmevia.queen.tracker_report.TrackUtils
import com.ralmevia.queen.withdraw.WithDrawLauncher
import com.ralmevia.track.codegen.TrackBjGoldshortageVisit
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class ChatNoneGoldDialog(context: Context?, type: Int) : AppCompatDialog(context, R.style.DialogWithOutInAnimation) {
    /**
     * Kept for the dialog's whole life; it selects both the text branch in onCreate and the
     * recharge scene on click.
     */
    private var contentType: Int = 0

    init {
        this.contentType = type
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // When PatchProxy reports the call as supported, a patch has handled it and none of the
        // setup below runs.
        if (PatchProxy.proxy(arrayOf<Any?>(savedInstanceState), this, changeQuickRedirect, false, 6823, arrayOf<Class<*>>(Bundle::class.java), Void::class.java).isSupported) {
            return
        }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.chat_none_gold_layout)
        // The attributes are read, changed and assigned back so the new size takes effect; with no
        // window, each step is skipped.
        val layoutParam = this.window?.attributes
        layoutParam?.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParam?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        this.window?.attributes = layoutParam
        // Example: type 7 relabels the button, shows the gift text and reports from "3"; type 5
        // reports "2"; 0 or any unlisted type falls to else and reports "0".
        when (contentType) {
            7 -> {
                // The !! throws if the inflated layout lacks this id.
                val view = findViewById<TextView>(R.id.want_to_chat)!!
                view.text = "立即充值"

                findViewById<TextView>(R.id.content)!!.setText(R.string.send_gift_none_gold)
                val track = TrackBjGoldshortageVisit()
                track.from = 3.toString()
                TrackUtils.track(track)
            }
            4 -> {
                findViewById<TextView>(R.id.content)!!.setText(R.string.recharge_coin_dialog_content)

                val track = TrackBjGoldshortageVisit()
                track.from = 1.toString()
                TrackUtils.track(track)
            }
            5 -> {
                findViewById<TextView>(R.id.content)!!.setText(R.string.face_time_match_none_gold)

                val track = TrackBjGoldshortageVisit()
                track.from = 2.toString()
                TrackUtils.track(track)
            }
            else -> {
                findViewById<TextView>(R.id.content)!!.setText(R.string.chat_none_gold_intro)

                val track = TrackBjGoldshortageVisit()
                track.from = 0.toString()
                TrackUtils.track(track)
            }
        }
        findViewById<ImageView>(R.id.close)!!.setOnClickListener { safeDismiss() }
    }

    fun showWithData() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 6824, arrayOf<Class<*>>(), Void::class.java).isSupported) {
            return
        }
        // A non-Activity context skips these checks and shows directly.
        if (context is Activity) {
            if ((context as Activity).isDestroyed) {
                return
            }
            if ((context as Activity).isFinishing) {
                return
            }
        }
        safeShow()
        // This runs after safeShow because the views exist only once show() has triggered
        // onCreate; if showing failed, the safe call leaves the button unwired. Calling safeShow
        // directly also leaves it without a listener.
        findViewById<TextView>(R.id.want_to_chat)?.setOnClickListener {
            // The second argument is always contentType; type 4 passes scene 4, while type 7 and
            // every other type pass 3.
            when (contentType) {
                4 -> {
                    WithDrawLauncher.openRechargeWithScene(context, contentType, 4)
                }
                7 -> {
                    WithDrawLauncher.openRechargeWithScene(context, contentType, 3)
                }
                else -> {
                    WithDrawLauncher.openRechargeWithScene(context, contentType, 3)
                }
            }
            safeDismiss()
        }
    }

    fun safeShow() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 6825, arrayOf<Class<*>>(), Void::class.java).isSupported) {
            return
        }
        // Any exception from show() is printed and swallowed, so callers get no signal that the
        // dialog did not appear.
        try {
            this.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun safeDismiss() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 6826, arrayOf<Class<*>>(), Void::class.java).isSupported) {
            return
        }
        // A failing dismiss is likewise logged and ignored, so the close and action handlers never
        // throw from here.
        try {
            this.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()

        }
    }

    companion object {
        // Hot-fix redirect hook consulted by PatchProxy
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
