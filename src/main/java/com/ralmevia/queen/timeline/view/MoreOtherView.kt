/*
 * Holds the content of a bottom sheet with three text buttons: open the user's profile, report,
 * and cancel. The owner calls setDialog with the sheet that holds this view and setData with the
 * ids the actions need, both before any tap. onClick routes a tap by view id. The profile and
 * report actions use the stored uid, postId, type and commentId, and every action dismisses the
 * sheet if one was set. The view is its own ReportDialog callback, with an empty onSubmitted.
 */
package com.ralmevia.queen.timeline.view

import android.content.Context
import android.support.design.widget.BottomSheetDialog
import android.support.v4.app.FragmentActivity
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.ralmevia.common.util.ClickUtils
import com.ralmevia.queen.R
import com.ralmevia.queen.profile.ProfileNavigator
import com.ralmevia.queen.voice_connection.dialog.ReportDialog
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult

class MoreOtherView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr), View.OnClickListener, ReportDialog.ReportCallback {

    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Left null until setDialog is called; with no dialog set, taps never dismiss anything.
     */
    private var dialog: BottomSheetDialog? = null
    /**
     * The uid, postId, type and commentId below are filled only by setData and stay 0 or null
     * until then.
     */
    private var uid = 0
    private var postId: Long = 0
    private var type: String? = null
    private var commentId: Long = 0
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * This runs after viewCache is initialized to null, because Kotlin runs property initializers
     * and init blocks in declaration order. The map that findCachedView builds here is therefore
     * not reset afterwards.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.more_other_view, this)
        (findCachedView(R.id.go_personal) as TextView).setOnClickListener(this)
        (findCachedView(R.id.report) as TextView).setOnClickListener(this)
        (findCachedView(R.id.cancel) as TextView).setOnClickListener(this)
    }

    fun setDialog(dialog: BottomSheetDialog) {
        if (!PatchProxy.proxy(arrayOf<Any?>(dialog), this, MoreOtherView.patchRedirect, false, 8706, arrayOf(BottomSheetDialog::class.java), Void::class.java).isSupported) {
            this.dialog = dialog
        }
    }

    /**
     * Stores the values that the report and profile actions read when a button is tapped.
     */
    fun setData(uid: Int, postId: Long, type: String, commentId: Long) {
        if (!PatchProxy.proxy(arrayOf(uid, postId, type, commentId), this, MoreOtherView.patchRedirect, false, 8707, arrayOf(Int::class.javaObjectType, Long::class.javaObjectType, String::class.java, Long::class.javaObjectType), Void::class.java).isSupported) {
            this.uid = uid
            this.postId = postId
            this.type = type
            this.commentId = commentId
        }
    }

    /**
     * A tap acts only when ClickUtils.isCommonClick returns true; otherwise it is ignored.
     */
    override fun onClick(view: View?) {
        if (!PatchProxy.proxy(arrayOf<Any?>(view), this, MoreOtherView.patchRedirect, false, 8708, arrayOf(View::class.java), Void::class.java).isSupported) {
            if (view != null) {
                if (ClickUtils.isCommonClick(view)) {
                    var viewId: Int = view.id
                    // The ids compared here come from com.wellara.assassin.R, not from the
                    // com.ralmevia.queen.R used when the layout was inflated.
                    if (viewId != com.wellara.assassin.R.id.cancel) {
                        val context: Context
                        if (viewId != com.wellara.assassin.R.id.go_personal) {
                            if (viewId == com.wellara.assassin.R.id.report) {
                                // The report dialog is given this view as its callback, along with
                                // the stored postId, uid and commentId. The context must be a
                                // FragmentActivity for show to work.
                                val reportDialog: ReportDialog = ReportDialog.newInstance(2, this.type)
                                reportDialog.setReportParams(this, this.postId, this.uid, this.commentId)
                                context = this.context
                                reportDialog.show((context as FragmentActivity).getSupportFragmentManager(), "reportDialog")

                                val dialog: BottomSheetDialog? = this.dialog
                                if (dialog != null) {
                                    dialog.dismiss()
                                }
                            }
                        } else {
                            // Opens the profile of the stored uid, then closes the sheet.
                            ProfileNavigator.startFlutterProfile(view.getContext(), uid, 3)
                            val dialog: BottomSheetDialog? = this.dialog
                            if (dialog != null) {
                                dialog.dismiss()
                            }
                        }
                    } else {
                        val dialog = this.dialog
                        if (dialog != null) {
                            dialog.dismiss()
                        }
                    }
                }

            } else {
                // A null view throws instead of being ignored.
                throw NullPointerException()
            }
        }
    }

    /**
     * Submitting a report needs no follow-up here, because the sheet was already dismissed when
     * the report dialog opened.
     */
    override fun onSubmitted() {}

    /**
     * The map is created on the first call. A missing id stores null, so it is searched again on
     * the next call.
     */
    fun findCachedView(viewId: Int): View? {
        val redirect: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(viewId), this, patchRedirect, false, 8709, arrayOf(Int::class.javaObjectType), View::class.java)
        if (redirect.isSupported) {
            return redirect.result as View
        }
        if (viewCache == null) {
            viewCache = HashMap()
        }

        var view = viewCache!![viewId]

        if (view == null) {
            view = findViewById(viewId)
            viewCache!![viewId] = view
        }


        return view
    }

    /**
     * Only empties the cached lookups; the click listeners set in init stay attached.
     */
    fun clearViewCache() {
        if (!PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 8710, arrayOf(), Void::class.java).isSupported && viewCache != null) {
            viewCache!!.clear()
        }
    }
}
