/*
 * Provides the content of a bottom sheet with delete and cancel actions for one post. Before
 * clicks have any effect, the caller gives it the hosting sheet through setDialog and the post's
 * uid and id through setData. Cancel closes the sheet. Delete opens a confirmation dialog whose
 * left button sends TimelineNetManager.postDel. On success the hosting Activity finishes; on
 * failure the server's error message is shown.
 */
package com.ralmevia.queen.timeline.view

import android.app.Activity
import android.content.Context
import android.support.design.widget.BottomSheetDialog
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.ralmevia.common.util.ClickUtils
import com.ralmevia.common.util.toast.ToastUtils
import com.ralmevia.queen.R
import com.ralmevia.queen.base.dialog.DialogTwoButton
import com.ralmevia.queen.timeline.TimelineNetManager
import kotlinx.android.synthetic.main.bottom_delete_view.view.*

class TimelineDeleteView : FrameLayout, View.OnClickListener {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    // postId and uid stay at zero until setData is called, and the delete request uses whatever
    // values are stored when the user confirms.
    private var postId: Long = 0
    private var uid: Int = 0

    init {
        LayoutInflater.from(context).inflate(R.layout.bottom_delete_view, this)
        // Both buttons go to this view's onClick.
        delete.setOnClickListener(this)
        cancel.setOnClickListener(this)
    }

    // Stays null until setDialog is called; every dismiss uses ?., so it is skipped when no sheet
    // is set.
    private var dialog: BottomSheetDialog? = null

    fun setDialog(dialog: BottomSheetDialog) {
        this.dialog = dialog
    }

    fun setData(uid: Int, postId: Long) {
        this.uid = uid
        this.postId = postId
    }

    override fun onClick(view: View?) {
        // Clicks that ClickUtils.isCommonClick rejects are dropped before any action runs.
        if (!ClickUtils.isCommonClick(view!!)) {
            return
        }

        when (view.id) {
            // The ids come from com.wellara.assassin.R, not this module's R, so they must match the
            // ids in bottom_delete_view.
            com.wellara.assassin.R.id.cancel -> {
                dialog?.dismiss()
            }
            com.wellara.assassin.R.id.delete -> {
                // A new confirmation dialog is built on each delete click.
                var deleteDialog = DialogTwoButton(context)
                deleteDialog.setTitle("删除后动态将不可恢复")
                deleteDialog.setLeftText("删除")
                deleteDialog.setRightText("取消")
                deleteDialog.setOnBtnClickListener(object : DialogTwoButton.OnButtonClickListener {
                    override fun onLeftClick(btn: DialogTwoButton?) {
                        // The confirmation closes before the request is sent.
                        btn?.dismiss()
                        TimelineNetManager.postDel(postId, uid)
                                .doOnNext {
                                    if (it.isSuccess) {
                                        // The toast, finish and sheet dismissal happen only when
                                        // the context is an Activity; otherwise a successful
                                        // delete changes nothing on screen.
                                        if (context is Activity) {
                                            ToastUtils.showToastNormal("动态删除成功")
                                            (context as Activity).finish()
                                            dialog?.dismiss()
                                        }
                                    } else {
                                        // On failure the sheet stays open.
                                        ToastUtils.showToastNormal(it.errorMessage)
                                    }
                                }.subscribe()
                    }

                    // The right button cancels the deletion, closing both the confirmation and the
                    // sheet.
                    override fun onRightClick(btn: DialogTwoButton?) {
                        btn?.dismiss()
                        dialog?.dismiss()
                    }

                })
                deleteDialog.show()
            }
        }
    }
}
