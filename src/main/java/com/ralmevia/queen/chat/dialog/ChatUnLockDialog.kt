/*
 * Shows a full-screen dialog from chat_un_lock_layout that the user closes either with its
 * continue button or by tapping the root layout. onCreate sets both listeners to safeDismiss, and
 * showing and dismissing go through wrappers that print and swallow exceptions. Each method
 * returns early when PatchProxy reports that a patch handled it.
 */
package com.ralmevia.queen.chat.dialog

import android.content.Context
import android.os.Bundle
import android.support.v7.app.AppCompatDialog
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.ralmevia.queen.R
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class ChatUnLockDialog(context: Context?) : AppCompatDialog(context, R.style.DialogWithOutInAnimation) {

    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf<Any?>(savedInstanceState), this, changeQuickRedirect, false, 6807, arrayOf<Class<*>>(Bundle::class.java), Void::class.java).isSupported) {
            return
        }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.chat_un_lock_layout)
        val layoutParam = this.window?.attributes
        layoutParam?.width = ViewGroup.LayoutParams.MATCH_PARENT
        // Height is MATCH_PARENT, unlike the gold dialog's WRAP_CONTENT, so the root layout fills
        // the screen and a tap anywhere on it dismisses.
        layoutParam?.height = ViewGroup.LayoutParams.MATCH_PARENT
        this.window?.attributes = layoutParam

        findViewById<TextView>(R.id.continue_chat_btn)!!.setOnClickListener { safeDismiss() }
        findViewById<LinearLayout>(R.id.root)!!.setOnClickListener { safeDismiss() }
    }

    fun safeShow() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 6808, arrayOf<Class<*>>(), Void::class.java).isSupported) {
            return
        }
        try {
            // Any exception from show() is printed and dropped, so a failed show is silent to
            // callers.
            this.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun safeDismiss() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 6809, arrayOf<Class<*>>(), Void::class.java).isSupported) {
            return
        }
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
