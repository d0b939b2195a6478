/*
 * Shows a dialog that collects an invite code. Pressing sure hides the keyboard from code_input,
 * passes the typed text to callback if one is set, then dismisses the dialog.
 */
package com.wellara.assassin.login.widget

import android.content.Context
import android.support.v7.app.AppCompatDialog
import com.ralmevia.library.util.KeyboardUtils
import com.wellara.assassin.R
import kotlinx.android.synthetic.main.invite_code_dialog.*

class InviteCodeDialog(context: Context?, theme: Int) : AppCompatDialog(context, theme) {

    var callback: OnInviteCodeCallback? = null

    init {
        setContentView(R.layout.invite_code_dialog)
        sure.setOnClickListener {
            KeyboardUtils.hideSoftInputFromView(code_input, context)
            // The text is passed as typed and may be empty. With no callback set, the code is
            // dropped.
            callback?.onInviteCodeCallback(code_input.text.toString())
            dismiss()
        }
    }

    interface OnInviteCodeCallback {
        fun onInviteCodeCallback(code: String)
    }
}
