/*
 * Offers a first-purchase deal and reports how the user reached it. The type given at construction
 * picks the source value for both the visit and click tracking events, and it is also passed to
 * the recharge screen. onCreate builds the layout, wires the buttons and sends the visit event, so
 * the visit is reported when the dialog is first created, not on every later show. The get-now
 * button sends the click event, opens recharge with the type and a fixed 3, then closes. Showing
 * and closing go through wrappers that catch and print exceptions.
 */
package com.ralmevia.queen.withdraw.dialog

import android.content.Context
import android.os.Bundle
import android.support.v7.app.AppCompatDialog
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ralmevia.queen.R
import com.ralmevia.queen.tracker_report.TrackUtils
import com.ralmevia.queen.withdraw.WithDrawLauncher
import com.ralmevia.track.codegen.TrackBjFirstchargeGetClick
import com.ralmevia.track.codegen.TrackBjFirstchargeVisit
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class FirstBuyFavorableDialog(context: Context?, type : Int) : AppCompatDialog(context, R.style.DialogWithOutInAnimation) {
    /**
     * Copied from the constructor parameter in init; the tracking methods and the recharge call
     * read it.
     */
    private var type : Int = 0
    companion object {
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    init {
        this.type = type
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // When PatchProxy reports isSupported, no layout is set, no listeners are attached and no
        // visit event is sent.
        if (PatchProxy.proxy(arrayOf<Any?>(savedInstanceState), this, changeQuickRedirect,  false, 8426, arrayOf(Bundle::class.java), Void::class.java).isSupported) {
            return
        }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.first_buy_favorable_layout)

        findViewById<ImageView>(R.id.close).setOnClickListener { v->
            if(PatchProxy.proxy(arrayOf<Any?>(v), this, changeQuickRedirect,  false, 8390, arrayOf(View::class.java), Void::class.java).isSupported){
                return@setOnClickListener
            }
            safeDismiss()
        }

        findViewById<TextView>(R.id.get_now).setOnClickListener { v->
            if(PatchProxy.proxy(arrayOf<Any?>(v), this, changeQuickRedirect,  false, 8404, arrayOf(View::class.java), Void::class.java).isSupported){
                return@setOnClickListener
            }
            // The click is recorded before recharge opens, and the dialog closes only after the
            // launch call returns.
            sendClickTrack()
            WithDrawLauncher.openRechargeWithScene(context,type,3)
            safeDismiss()
        }

        sendVisitTrack()
    }

    private fun sendVisitTrack(){
        if(PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect,  false, 8427, arrayOf<Class<*>>(), Void::class.java).isSupported){
            return
        }
        // Maps type to the from field: 4 sends "1", 5 sends "2", 7 sends "3", and any other value,
        // including 0, sends "0". For example, type 5 produces from "2".
        when(type){
            4 -> {
                var firstchargeVisit = TrackBjFirstchargeVisit()
                firstchargeVisit.from = 1.toString()
                TrackUtils.track(firstchargeVisit)
            }
            5->{
                var firstchargeVisit = TrackBjFirstchargeVisit()
                firstchargeVisit.from = 2.toString()
                TrackUtils.track(firstchargeVisit)
            }
            7-> {
                var firstchargeVisit = TrackBjFirstchargeVisit()
                firstchargeVisit.from = 3.toString()
                TrackUtils.track(firstchargeVisit)
            }
            else -> {
                var firstchargeVisit = TrackBjFirstchargeVisit()
                firstchargeVisit.from = 0.toString()
                TrackUtils.track(firstchargeVisit)
            }
        }
    }

    private fun sendClickTrack(){
        if(PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect,  false, 8428, arrayOf<Class<*>>(), Void::class.java).isSupported){
            return
        }
        // Uses the same type-to-from mapping as sendVisitTrack, so the visit and click events from
        // one dialog carry the same from value.
        when(type){
            4 -> {
                var firstchargeGetClick = TrackBjFirstchargeGetClick()
                firstchargeGetClick.from = 1.toString()
                TrackUtils.track(firstchargeGetClick)
            }
            5->{
                var firstchargeGetClick = TrackBjFirstchargeGetClick()
                firstchargeGetClick.from = 2.toString()
                TrackUtils.track(firstchargeGetClick)
            }
            7->{
                var firstchargeGetClick = TrackBjFirstchargeGetClick()
                firstchargeGetClick.from = 3.toString()
                TrackUtils.track(firstchargeGetClick)
            }
            else -> {//others click
                var firstchargeGetClick = TrackBjFirstchargeGetClick()
                firstchargeGetClick.from = 0.toString()
                TrackUtils.track(firstchargeGetClick)
            }
        }
    }

    fun safeShow(){
        if(PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect,  false, 8429, arrayOf<Class<*>>(), Void::class.java).isSupported){
            return
        }
        // Any exception from show() is printed and swallowed, so the caller gets no signal that
        // the dialog failed to appear.
        try {
            show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun safeDismiss(){
        if(PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect,  false, 8430, arrayOf<Class<*>>(), Void::class.java).isSupported){
            return
        }
        // Exceptions from dismiss() are printed and not rethrown; both buttons close the dialog
        // through this method.
        try {
            dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
