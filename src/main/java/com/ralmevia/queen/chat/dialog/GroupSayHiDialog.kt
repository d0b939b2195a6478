/*
 * Shows a centred dialog that lists users in a grid, lets the user pick some of them and sends one
 * batch greeting request for the picks. onCreate sets the layout, the window size and the close
 * button. showWithData must then be called with the result data: it shows the dialog, sets up the
 * grid, records a visit event, fills the titles and the adapter, and wires the action button. The
 * button reads the adapter's selection, records a click event and calls ChatNetManager.sayHi, then
 * answers the response with a toast, dismissal or a recharge screen. Every method first asks
 * PatchProxy and returns at once when it reports support.
 */
package com.ralmevia.queen.chat.dialog

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.support.v7.app.AppCompatDialog
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ralmevia.common.network.rsp.RspQueenData
import com.ralmevia.common.user.QueenUserManager
import com.ralmevia.common.util.ClickUtils
import com.ralmevia.common.util.toast.ToastUtils
import com.ralmevia.queen.R
import com.ralmevia.queen.chat.ChatNetManager
import com.ralmevia.queen.chat.entity.GroupSayHiResult
import com.ralmevia.queen.util.ScreenUtils
import com.ralmevia.queen.withdraw.WithDrawLauncher
import com.ralmevia.queen.withdraw.adapter.GroupSayHiAdapter
import com.ralmevia.track.codegen.TrackBjManyteaseClick
import com.ralmevia.track.codegen.TrackBjManyteaseVisit
import com.quavatro.ingkee.base.utils.GlobalContext
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class GroupSayHiDialog(context: Context?) : AppCompatDialog(context, R.style.DialogWithOutInAnimation) {
    /**
     * One adapter instance holds the selection: showWithData fills it and the action button reads
     * getSelectArray from it.
     */
    private val adapter = GroupSayHiAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        // When PatchProxy reports the call as supported, the whole body is skipped, including
        // super.onCreate and setContentView.
        if (PatchProxy.proxy(arrayOf(savedInstanceState), this, patchRedirect, false, 6835, arrayOf(Bundle::class.java), Void::class.java).isSupported) {
            return
        }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.group_say_hi_layout)

        val params = window?.attributes
        params?.width = ViewGroup.LayoutParams.MATCH_PARENT
        params?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Assigning the attributes back to the window is what applies the new width and height.
        window?.attributes = params
        window?.setGravity(Gravity.CENTER)
        setCanceledOnTouchOutside(false)
        findViewById<ImageView>(R.id.close).setOnClickListener {
            if (PatchProxy.proxy(arrayOf(it), this@GroupSayHiDialog, patchRedirect, false, 6811, arrayOf(View::class.java), Void::class.java).isSupported) {
                return@setOnClickListener
            }
            safeDismiss()
        }
        val wantToChat = findViewById<TextView>(R.id.want_to_chat)

        // The label depends only on whether gender equals 0; the button's click handler is
        // attached later, in showWithData.
        wantToChat.text = if (QueenUserManager.getInstance().gender == 0) "免费搭讪" else "搭讪"
    }

    fun showWithData(from: Int, sayHiResult: GroupSayHiResult) {
        if (PatchProxy.proxy(arrayOf(Integer.valueOf(from), sayHiResult), this, patchRedirect, false, 6836, arrayOf(Int::class.javaObjectType, GroupSayHiResult::class.java), Void::class.java).isSupported) {
            return
        }
        // Showing a dialog for a destroyed or finishing Activity would fail, so the method returns
        // first; a non-Activity context skips these checks.
        if (context is Activity) {
            if ((context as Activity).isDestroyed) {
                return
            }
            if ((context as Activity).isFinishing) {
                return
            }
        }
        // The dialog is shown before its views are set up, because onCreate runs on the first show
        // and inflates the layout that the findViewById calls below need.
        safeShow()
        var spanCount = 2
        // Exactly four users gives 2 columns (a 2x2 grid); any other count, and a null list, gives
        // 3. For example, 5 users fill 3 columns over two rows.
        if (sayHiResult.users != null && sayHiResult.users.size == 4) {
            spanCount = 2
        } else {
            spanCount = 3
        }
        // With exactly three users there is a single row, so the grid gets 45 dp of extra top
        // margin and 50 dp of bottom margin.
        if (sayHiResult.users.size == 3) {
            (findViewById<RecyclerView>(R.id.hi_users).layoutParams as LinearLayout.LayoutParams).topMargin = ScreenUtils.dpToPx(context, 20 + 25.toFloat())
            (findViewById<RecyclerView>(R.id.hi_users).layoutParams as LinearLayout.LayoutParams).bottomMargin = ScreenUtils.dpToPx(context, 25 + 25.toFloat())
        }
        val gridLayoutManager = GridLayoutManager(context, spanCount)
        findViewById<RecyclerView>(R.id.hi_users).layoutManager = gridLayoutManager
        findViewById<RecyclerView>(R.id.hi_users).adapter = adapter
        findViewById<RecyclerView>(R.id.hi_users).addItemDecoration(SpacingItemDecoration())

        val visitEvent = TrackBjManyteaseVisit()
        visitEvent.from = from.toString()
        com.ralmevia.queen.tracker_report.TrackUtils.track(visitEvent)
        findViewById<TextView>(R.id.title_01).text = sayHiResult.title
        findViewById<TextView>(R.id.title_02).text = sayHiResult.content
        adapter.notifyAllData(sayHiResult.users)

        // The listener is attached here rather than in onCreate so that it captures this call's
        // from value for the click event.
        findViewById<TextView>(R.id.want_to_chat).setOnClickListener {
            if (PatchProxy.proxy(arrayOf(it), this@GroupSayHiDialog, patchRedirect, false, 6828, arrayOf(View::class.java), Void::class.java).isSupported) {
                return@setOnClickListener
            }
            if (ClickUtils.isFastDoubleClick(it)) {
                return@setOnClickListener
            }
            val clickEvent = TrackBjManyteaseClick()
            clickEvent.from = from.toString()
            com.ralmevia.queen.tracker_report.TrackUtils.track(clickEvent)
            val array = adapter.getSelectArray()
            // With an empty selection, a toast asks for at least one target and no request is
            // sent.
            if (array.size() == 0) {
                ToastUtils.showToastNormal("至少选择1名搭讪对象")
            } else {
                // Subscribing starts the request. On success it shows a toast and closes the
                // dialog; on failure it shows the server's error message.
                ChatNetManager.sayHi(array, 5).doOnNext { data ->
                    if (PatchProxy.proxy(arrayOf(data), this@GroupSayHiDialog, patchRedirect, false, 6806, arrayOf(RspQueenData::class.java), Void::class.java).isSupported) {
                        return@doOnNext
                    }
                    if (data.isSuccess) {
                        ToastUtils.showToastNormal("搭讪成功，请静候佳音")
                        safeDismiss()
                    } else {
                        when (data.errorCode) {
                            // Error code 10011 also opens the recharge screen with argument 6,
                            // while the dialog stays open.
                            10011 -> {
                                ToastUtils.showToastNormal(data.errorMessage)
                                WithDrawLauncher.openRecharge(context, 6)
                            }
                            else -> {
                                ToastUtils.showToastNormal(data.errorMessage)
                            }
                        }
                    }
                }.subscribe()
            }
        }
    }

    fun safeShow() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect, false, 6837, arrayOf<Class<*>>(), Void::class.java).isSupported) {
            return
        }
        // Any exception from show() is printed and swallowed, so showWithData goes on to configure
        // the views even if showing failed.
        try {
            show()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun safeDismiss() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect, false, 6838, arrayOf<Class<*>>(), Void::class.java).isSupported) {
            return
        }
        try {
            // Errors from dismiss() are printed and swallowed, so the close button and a
            // successful request never throw from here.
            dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    /**
     * The gap is computed once, in init, and every item then gets the same horizontal offsets.
     */
    inner class SpacingItemDecoration : RecyclerView.ItemDecoration() {
        private val dividerWidth: Int

        init {
            // Horizontal gap per column: screen width minus side paddings and three item widths, split into four
            val screenSize = GlobalContext.getScreenSize()
            // For example, if dpToPx returns 108 px for 36 dp and 264 px for 88 dp on a 1080 px
            // wide screen, the gap is (1080 - 216 - 792) / 4 = 18 px.
            dividerWidth = (screenSize.width - ScreenUtils.dpToPx(GlobalContext.getAppContext(), 24 + 12.toFloat()) * 2 - ScreenUtils.dpToPx(GlobalContext.getAppContext(), 60 + 28.toFloat()) * 3) / 4
        }

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            if (PatchProxy.proxy(arrayOf(outRect, view, parent, state), this, patchRedirect, false, 6833, arrayOf(Rect::class.java, View::class.java, RecyclerView::class.java, RecyclerView.State::class.java), Void::class.java).isSupported) {
                return
            }
            // Each item gets half the gap on each side, so neighbours end up one full gap apart
            // and edge items half a gap from the edge; vertical offsets stay zero.
            outRect.bottom = 0
            outRect.top = 0
            outRect.left = dividerWidth / 2
            outRect.right = dividerWidth / 2
        }
    }


    companion object {
        /**
         * This is the static field passed to every PatchProxy.proxy call here; JvmField exposes it
         * as a plain Java static, and it starts as null.
         */
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }
}
