/*
 * A dialog for entering an invite code; tapping the confirm button hides the keyboard, hands the
 * typed text to the callback if one is set, then dismisses.
 */
package com.ralmevia.queen.login.widget

import android.content.Context
import android.support.v7.app.AppCompatDialog
import android.view.View
import android.widget.TextView
import com.ralmevia.library.util.KeyboardUtils
import com.ralmevia.queen.R

class InviteCodeDialog(context: Context?, theme: Int) : AppCompatDialog(context, theme) {

    /**
     * Must be set before the tap; if it is null, the code is dropped.
     */
    var callback: OnInviteCodeCallback? = null

    init {
        setContentView(R.layout.invite_code_dialog)
        findViewById<TextView>(R.id.sure).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                KeyboardUtils.hideSoftInputFromView(findViewById<DefaultEditText>(R.id.code_input), context)
                // Passes the raw text, which may be empty.
                callback?.apply { onInviteCodeCallback(findViewById<DefaultEditText>(R.id.code_input).text.toString()) }
                dismiss()
            }
        })
    }

    interface OnInviteCodeCallback {
        fun onInviteCodeCallback(code: String)
    }
}
