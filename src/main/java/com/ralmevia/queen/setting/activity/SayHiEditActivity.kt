/*
 * Lets the user pick and edit the greeting used when liking or saying hi. The presenter's hiList()
 * result is rendered as SayHiItemView rows in reply_container, with the system entry wired
 * specially and an "add" tile appended last. Row actions come back through select() and delete(),
 * which update selection, status text and tracking via handleStatus(). Adding a custom row needs
 * VIP, otherwise a VIP purchase is started. A global-layout listener on root detects the soft
 * keyboard, notifies every row on each change and may restore the add tile.
 */
package com.ralmevia.queen.setting.activity

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.TextView
import com.ralmevia.common.user.QueenUserManager
import com.ralmevia.queen.R
import com.ralmevia.queen.base.BaseActivity
import com.ralmevia.queen.pay.QueenGoodsBuyManager
import com.ralmevia.queen.setting.SayHiEditContact
import com.ralmevia.queen.setting.entity.SayHiInfoEntity
import com.ralmevia.queen.setting.presenter.SayHiEditPresenter
import com.ralmevia.queen.setting.widget.SayHiItemView
import com.ralmevia.queen.tracker_report.TrackUtils
import com.ralmevia.track.codegen.TrackBjCreatechatCreateClick
import com.ralmevia.track.codegen.TrackBjCreatechatSwitchClick
import com.quavatro.ingkee.logger.Logger
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import kotlinx.android.synthetic.main.activity_sayhi_edit_layout.*

class SayHiEditActivity : BaseActivity(), SayHiEditContact.ISayHiEditView {

    // Created eagerly and bound to this view in onCreate. The same instance is also handed to
    // every row, so rows and activity share one presenter.
    private var presenter: SayHiEditPresenter = SayHiEditPresenter()

    // Row whose info.from equals SayHiInfoEntity.SYS. It is assigned only in hiList when such an
    // entry exists, and delete() and its click handler reuse it as the fallback selection.
    private lateinit var auto: SayHiItemView

    // Trailing tile with from = ADD. It is added after all rows and stays the last child, which
    // addUser relies on for its insert index.
    private lateinit var add: SayHiItemView

    // Last detected keyboard state. onGlobalLayout runs on every layout pass, so this flag makes
    // the row callbacks fire once per show or hide instead of repeatedly.
    private var keyboardVisible: Boolean = false

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        // When the patch redirect reports the call as supported, the patched code has handled it
        // and the body below is skipped. Every method here uses the same guard.
        if (PatchProxy.proxy(arrayOf<Any?>(savedInstanceState), this, changeQuickRedirect, false, 8258, arrayOf<Class<*>>(Bundle::class.java), Void::class.java).isSupported) {
            return
        }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sayhi_edit_layout)
        // The view is bound before hiList is requested, so the presenter has somewhere to deliver
        // the list.
        presenter.setHiView(this)
        presenter.hiList()
        val root: LinearLayout = this.root!!
        // The same listener object is removed in onDestroy, so it must not be replaced while it is
        // registered.
        root.getViewTreeObserver().addOnGlobalLayoutListener(listener)
    }

    var listener: ViewTreeObserver.OnGlobalLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {

        var changeQuickRedirect: ChangeQuickRedirect? = null

        override fun onGlobalLayout() {
            if (!PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 8269, arrayOf<Class<*>>(), Void::class.java).isSupported) {
                val outRect = Rect()
                root?.getWindowVisibleDisplayFrame(outRect)
                // A large gap between the root view and the visible frame means the soft keyboard is open
                val heightDiff = root?.getRootView()!!.height - (outRect.bottom - outRect.top)
                // Example: with a root view height of 2000 and a visible frame of 1200, the
                // difference is 800, which exceeds 300 and is treated as the keyboard being open.
                if (heightDiff > 300) {
                    if (!keyboardVisible) {
                        keyboardVisible = true
                        val childCount = reply_container?.childCount ?: 0
                        for (i in 0..(childCount - 1)) {
                            // The cast assumes every child is a SayHiItemView. The add tile is one
                            // too, so it also receives onKeyboardShow.
                            var child: SayHiItemView? = reply_container?.getChildAt(i) as SayHiItemView?
                            if (child != null) {
                                child.onKeyboardShow()
                            }
                        }
                    }
                } else if (keyboardVisible) {
                    keyboardVisible = false
                    if (add!!.getVisibility() != View.VISIBLE) {
                        Logger.log("reply_container.childCount", reply_container?.childCount)
                        // childCount includes the add tile. For example, 10 rows plus the tile
                        // gives 11, so the tile reappears, while 11 rows plus the tile gives 12,
                        // so it stays hidden.
                        if ((reply_container?.childCount ?: 0) <= 11) {
                            add!!.setVisibility(View.VISIBLE)
                        }
                    }
                    val childCount2 = reply_container?.childCount ?: 0
                    for (i2 in 0..(childCount2 - 1)) {
                        val child: SayHiItemView? = reply_container?.getChildAt(i2) as SayHiItemView?
                        if (child != null) {
                            child.onKeyboardHide()
                        }
                    }
                    // Focus moves to the container once the keyboard closes.
                    reply_container?.requestFocus()
                }
            }
        }
    }
        set(value) {
            if (!PatchProxy.proxy(arrayOf<Any>(value), this, changeQuickRedirect, false, 8265, arrayOf<Class<*>>(ViewTreeObserver.OnGlobalLayoutListener::class.java), Void::class.java).isSupported) {
                field = value
            }
        }

    override fun select(view: SayHiItemView) {
        if (!PatchProxy.proxy(arrayOf<Any>(view), this, changeQuickRedirect, false, 8259, arrayOf<Class<*>>(SayHiItemView::class.java), Void::class.java).isSupported) {
            val childCount = reply_container?.childCount ?: 0
            for (i in 0..(childCount - 1)) {
                val child: SayHiItemView? = reply_container?.getChildAt(i) as SayHiItemView?
                if (child != null) {
                    // Every row is cleared first, so only the row passed in ends up shown as
                    // selected.
                    child.clearSelected()
                }
            }
            // Only the chosen row's info is marked as in use here; other rows' using values are
            // changed only by clearSelected, if at all.
            view.info?.using = 1
            view.showSelected()
            view.requestFocus()
            // The status switches to system default only when the chosen row's from is SYS; any
            // other source counts as custom.
            handleStatus(TextUtils.equals(SayHiInfoEntity.SYS, view.info?.from))
        }
    }

    private fun handleStatus(selectedAuto: Boolean) {
        if (!PatchProxy.proxy(arrayOf<Any>(java.lang.Boolean.valueOf(selectedAuto)), this, changeQuickRedirect, false, 8260, arrayOf<Class<*>>(Boolean::class.javaObjectType), Void::class.java).isSupported) {
            // The switch event is tracked with exchange "0" for the system default and "1" for
            // custom content. Then the status and intro texts are set to match.
            if (selectedAuto) {
                TrackBjCreatechatSwitchClick().apply {
                    exchange = "0"
                }.also { TrackUtils.track(it) }
                reply_status!!.text = "系统默认"
                intro!!.text = "喜欢&打招呼时，将自动使用系统默认内容"
                return
            }
            TrackBjCreatechatSwitchClick().apply {
                exchange = "1"
            }.also { TrackUtils.track(it) }
            reply_status!!.text = "自定义内容"
            intro!!.text = "喜欢&打招呼时，将使用当前选中的自定义内容"
        }
    }

    override fun delete(view: SayHiItemView) {
        if (!PatchProxy.proxy(arrayOf<Any>(view), this, changeQuickRedirect, false, 8261, arrayOf<Class<*>>(SayHiItemView::class.java), Void::class.java).isSupported) {
            // Deleting the row in use would leave nothing selected, so selection is first handed
            // back to the system row through the presenter.
            if ((view.info?.using ?: 0) == 1) {
                presenter.select(auto)
            }
            reply_container?.removeView(view)
            // A removal frees a slot, so the add tile is shown again.
            add!!.setVisibility(View.VISIBLE)
        }
    }

    override fun hiList(infos: List<SayHiInfoEntity>) {
        var view: SayHiItemView
        if (!PatchProxy.proxy(arrayOf<Any>(infos), this, changeQuickRedirect, false, 8262, arrayOf<Class<*>>(List::class.java), Void::class.java).isSupported) {
            val size = infos.size
            for (i in 0..(size-1)) {
                // The SYS entry gets its own click handler and sets the initial status from its
                // using flag. Every other entry becomes a plain row.
                if (SayHiInfoEntity.SYS.equals(infos[i].from)) {
                    auto = SayHiItemView(this)
                    auto!!.presenter = presenter
                    auto!!.info = infos[i]
                    auto!!.initView()
                    reply_container?.addView(auto)
                    auto!!.clickView?.setOnClickListener(object : View.OnClickListener {
                        var changeQuickRedirect: ChangeQuickRedirect? = null

                        override fun onClick(v: View?) {
                            if (!PatchProxy.proxy(arrayOf<Any?>(v), this, changeQuickRedirect, false, 8257, arrayOf<Class<*>>(View::class.java), Void::class.java).isSupported) {
                                presenter.select(auto)
                            }
                        }
                    })
                    var inUse = true
                    if (auto?.info?.using != 1) {
                        inUse = false
                    }
                    // inUse is true only when the system entry's using equals 1; null or any other
                    // value shows the custom status.
                    handleStatus(inUse)
                } else {
                    view = SayHiItemView(this)
                    view.presenter = presenter
                    view.info = infos[i]
                    view.initView()
                    reply_container?.addView(view)
                }
            }
            add = SayHiItemView(this)
            val entity = SayHiInfoEntity()
            entity.from = SayHiInfoEntity.ADD
            add!!.info = entity
            add!!.presenter = presenter
            add!!.initView()
            reply_container?.addView(add)
            add!!.setOnClickListener(object : View.OnClickListener {
                var changeQuickRedirect: ChangeQuickRedirect? = null

                override fun onClick(v: View?) {
                    if (!PatchProxy.proxy(arrayOf<Any?>(v), this, changeQuickRedirect, false, 8252, arrayOf<Class<*>>(View::class.java), Void::class.java).isSupported) {
                        // Only VIP users can add a row; everyone else is sent to the purchase
                        // flow.
                        if (QueenUserManager.getInstance().isVip) {
                            addUser()
                        } else {
                            openVip()
                        }
                    }
                }
            })
            // At 11 or more entries, counting the system one, the add tile starts hidden.
            if (infos.size >= 11) {
                add!!.setVisibility(View.GONE)
            }
        }
    }

    private fun openVip() {
        if (!PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 8263, arrayOf<Class<*>>(), Void::class.java).isSupported) {
            // The purchase request carries type "vip" with fixed source and from codes, and no
            // result callback is passed.
            val goodsBuyParam = QueenGoodsBuyManager.GoodsBuyParam()
            goodsBuyParam.type = "vip"
            goodsBuyParam.source = 9
            goodsBuyParam.from = 8
            QueenGoodsBuyManager.getInstance().buyGoods(this, goodsBuyParam, null)
        }
    }

    private fun addUser() {
        if (!PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 8264, arrayOf<Class<*>>(), Void::class.java).isSupported) {
            TrackUtils.track(TrackBjCreatechatCreateClick())
            val item = SayHiItemView(this)
            val entity = SayHiInfoEntity()
            entity.from = SayHiInfoEntity.USER
            item.info = entity
            item.presenter = presenter
            item.initView()
            // Inserting at childCount - 1 places the new row just before the add tile. For
            // example, with 4 children (system, two custom and add), the row goes to index 3 and
            // add moves to index 4.
            reply_container!!.addView(item, reply_container!!.childCount - 1)
            item.startEdit()
            // The tile is hidden while the new row is being edited. The keyboard-hide branch shows
            // it again if the count allows.
            add!!.setVisibility(View.GONE)
        }
    }

    override fun onDestroy() {
        if (!PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 8266, arrayOf<Class<*>>(), Void::class.java).isSupported) {
            super.onDestroy()
            // The listener registered in onCreate is removed here.
            root!!.viewTreeObserver.removeOnGlobalLayoutListener(listener)
        }
    }
}
