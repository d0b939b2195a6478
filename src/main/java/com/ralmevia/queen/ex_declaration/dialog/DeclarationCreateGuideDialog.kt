/*
 * Shows a guide dialog that spans the full screen width and offers a cancel control and a go
 * button. The constructor sets the layout and window size, then wires both buttons. Each button
 * first dismisses the dialog and then reports the choice to the GuideCallBack stored by
 * setCallBack. Register the callback before the user taps; otherwise a tap only closes the dialog.
 * Every public and listener method starts with a PatchProxy guard.
 */
package com.ralmevia.queen.ex_declaration.dialog

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.Window
import com.ralmevia.queen.R
import com.ralmevia.queen.base.dialog.CommonDialog
import com.ralmevia.queen.util.ScreenUtils
import com.quavatro.ingkee.base.utils.AppContextHolder
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import kotlinx.android.synthetic.main.declaration_create_guide_layout.*

class DeclarationCreateGuideDialog @JvmOverloads constructor(context: Context) : CommonDialog(context) {
    // Stays null until setCallBack runs, and both click handlers use a safe call, so a tap with no
    // callback only dismisses.
    private var mGuideCallBack: GuideCallBack? = null

    fun setData(hintString: String) {
        // When the Robust redirect reports this call as supported, the rest of the method body is
        // skipped.
        if (PatchProxy.proxy(arrayOf<Any>(hintString), this, changeQuickRedirect, false, 9604, arrayOf<Class<*>>(String::class.java), Void::class.java).isSupported) {
            return
        }
        // the hint text is not shown yet
    }

    fun setCallBack(guideCallBack: GuideCallBack) {
        if (PatchProxy.proxy(arrayOf<Any>(guideCallBack), this, changeQuickRedirect, false, 9605, arrayOf<Class<*>>(GuideCallBack::class.java), Void::class.java).isSupported) {
            return
        }
        this.mGuideCallBack = guideCallBack
    }

    companion object {
        /**
         * Shared by every PatchProxy guard in this class, including those in the anonymous click
         * listeners.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    init {
        // Set the layout first, because the findViewById lookup and the go_btn synthetic both
        // resolve against this layout.
        setContentView(R.layout.declaration_create_guide_layout)
        val dialogWindow: Window = window
        val params = dialogWindow.attributes
        // Width comes from the application context's screen width, and height wraps the content.
        params.width = ScreenUtils.getScreenWidth(AppContextHolder.getAppContext())
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        dialogWindow.attributes = params
        // The !! throws at construction if the layout has no view with this id.
        findViewById<View>(R.id.cancel)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (PatchProxy.proxy(arrayOf<Any>(v), this, changeQuickRedirect, false, 9601, arrayOf<Class<*>>(View::class.java), Void::class.java).isSupported) {
                    return
                }
                // Dismissal happens before the callback, so the callback runs with the dialog
                // already closed.
                dismiss()
                mGuideCallBack?.cancel()
            }
        })
        go_btn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (PatchProxy.proxy(arrayOf<Any>(v), this, changeQuickRedirect, false, 9602, arrayOf<Class<*>>(View::class.java), Void::class.java).isSupported) {
                    return
                }
                dismiss()
                mGuideCallBack?.confirm()
            }
        })
    }

    // confirm is sent by go_btn and cancel by the cancel view, each only once per tap.
    interface GuideCallBack {
        fun confirm()
        fun cancel()
    }
}
