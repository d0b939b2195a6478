/*
 * Shows a dialog as wide as the screen, built from a fixed layout. Tapping its check_young row
 * opens YoungModelActivity, and its confirm button closes the dialog.
 */
package com.wellara.assassin.setting.dialog

import android.content.Context
import android.content.Intent
import android.view.WindowManager
import android.widget.Button
import android.widget.LinearLayout
import com.wellara.assassin.R
import com.wellara.assassin.base.dialog.CommonDialog
import com.ralmevia.queen.setting.activity.YoungModelActivity
import com.ralmevia.queen.util.ScreenUtils
import com.quavatro.ingkee.base.utils.ResourceUtils

class YoungDialog @JvmOverloads constructor(context: Context) : CommonDialog(context){
    init {
        setContentView(R.layout.young_dialog_layout)
        val dialogWindow = window
        val lp: WindowManager.LayoutParams = dialogWindow.attributes
        // The width comes from the screen width, read through the application context, while the
        // height wraps the content.
        lp.width = ScreenUtils.getScreenWidth(ResourceUtils.getAppContext())
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        // Assigning attributes back to the window is what applies the edited width and height.
        dialogWindow.attributes = lp
        val youngLayout: LinearLayout = findViewById(R.id.check_young)
        youngLayout.setOnClickListener {
            // Starting the activity does not dismiss the dialog here.
            context?.let {
                val intent = Intent(context, YoungModelActivity::class.java)
                context.startActivity(intent)
            }
        }
        val confirm: Button = findViewById(R.id.confirm)
        confirm.setOnClickListener {
            dismiss()
        }
    }
}
