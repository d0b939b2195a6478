/*
 * Shows a screen-wide guide dialog for creating a declaration, with a cancel text and a go button.
 * Each button first dismisses the dialog and then notifies the callback set through setCallBack.
 * If no callback has been set, a tap only dismisses.
 */
package com.wellara.assassin.ex_declaration.dialog

import android.content.Context
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.wellara.assassin.R
import com.wellara.assassin.base.dialog.CommonDialog
import com.ralmevia.queen.util.ScreenUtils
import com.quavatro.ingkee.base.utils.ResourceUtils

/**
 * 表白引导弹窗；
 */

class DeclarationCreateGuideDialog @JvmOverloads constructor(context: Context) : CommonDialog(context) {

    private var mGuideCallBack: GuideCallBack?=null

    init {
        setContentView(R.layout.declaration_create_guide_layout)

        val dialogWindow = window
        val lp = dialogWindow.attributes
        // Width comes from the app context's screen width, so the dialog spans the screen
        // horizontally while its height follows the content.
        lp.width = ScreenUtils.getScreenWidth(ResourceUtils.getAppContext())
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT

        dialogWindow.attributes = lp

        (findViewById(R.id.cancel) as TextView).setOnClickListener {
            dismiss()
            mGuideCallBack?.cancel()
        }
        (findViewById(R.id.go_btn) as Button).setOnClickListener {
            dismiss()
            mGuideCallBack?.confirm()
        }

    }

    fun setData(hintString: String){
    }

    fun setCallBack(guideCallBack: GuideCallBack){
        mGuideCallBack = guideCallBack
    }

    interface GuideCallBack{
        fun confirm()
        fun cancel()
    }

}
