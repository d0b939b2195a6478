/*
 * Dialog whose window is sized in the constructor to the full screen width and height reported by
 * ScreenUtils.
 */
package com.ralmevia.queen.profile.dialog

import android.content.Context

import com.ralmevia.queen.base.dialog.CommonDialog
import com.ralmevia.queen.util.ScreenUtils
import com.quavatro.ingkee.base.utils.AppContextHolder

class TakePhotoDialog(context: Context) : CommonDialog(context) {

    init {
        val dialogWindow = window
        val attributes = dialogWindow.attributes
        // Measured through the application context rather than the dialog's own context.
        attributes.width = ScreenUtils.getScreenWidth(AppContextHolder.getContext())
        attributes.height = ScreenUtils.getScreenHeight(AppContextHolder.getContext())
        dialogWindow.attributes = attributes
    }
}
