/*
 * Shows a dialog whose window is stretched to the full screen width and sized to its content in
 * height. One row opens YoungModelActivity and leaves the dialog showing, while the confirm button
 * only dismisses it.
 */
package com.ralmevia.queen.setting.dialog

import android.content.Context
import android.content.Intent
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.LinearLayout
import com.ralmevia.queen.base.dialog.CommonDialog
import com.ralmevia.queen.setting.activity.YoungModelActivity
import com.ralmevia.queen.util.ScreenUtils
import com.quavatro.ingkee.base.utils.AppContextHolder
import kotlin.jvm.JvmOverloads

class YoungDialog @JvmOverloads constructor(context: Context) : CommonDialog(context) {

    init {
        this.setContentView(com.ralmevia.queen.R.layout.young_dialog_layout);
        // The layout params are read from the window, changed, and then assigned back, because
        // editing the copy alone does not resize the window. The width comes from the application
        // context's screen width, not from the dialog's own context.
        val dialogWindow: Window = window
        val lp = dialogWindow.attributes
        lp.width = ScreenUtils.getScreenWidth(AppContextHolder.getAppContext())
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        dialogWindow.attributes = lp
        this.findViewById<LinearLayout>(com.ralmevia.queen.R.id.check_young).setOnClickListener {
            if (context != null) {
                // The activity is started from the context the dialog was built with, and the
                // dialog is not dismissed here, so it is still visible when the user returns.
                val intent = Intent(context, YoungModelActivity::class.java)
                context.startActivity(intent)
            }
        }
        this.findViewById<Button>(com.ralmevia.queen.R.id.confirm).setOnClickListener {
            this@YoungDialog.dismiss()
        }
    }
}
