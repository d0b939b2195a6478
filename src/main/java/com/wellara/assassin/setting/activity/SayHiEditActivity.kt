/*
 * Builds and manages a screen listing greeting replies as SayHiItemView children of the reply
 * container: system default entries, user-written entries and a trailing add entry. On creation it
 * registers itself with the presenter and asks it for the list, and hiList fills the container.
 * select and delete implement the view contract and change which entry is in use or remove one. A
 * global layout listener tracks keyboard visibility in keyboardVisible and tells every item when
 * the keyboard appears or disappears. Each status change updates two texts and sends a tracking
 * event.
 */
package com.wellara.assassin.setting.activity

import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.TextView

import com.ralmevia.track.codegen.TrackBjCreatechatCreateClick
import com.ralmevia.track.codegen.TrackBjCreatechatSwitchClick
import com.wellara.assassin.R
import com.ralmevia.queen.base.BaseActivity
import com.ralmevia.queen.setting.SayHiEditContact
import com.ralmevia.queen.setting.entity.SayHiInfoEntity
import com.ralmevia.queen.setting.presenter.SayHiEditPresenter
import com.ralmevia.queen.setting.widget.SayHiItemView
import com.ralmevia.queen.tracker_report.TrackUtils
import com.quavatro.ingkee.logger.Logger

class SayHiEditActivity : BaseActivity(), SayHiEditContact.ISayHiEditView {
    /**
     * Set only when hiList meets a SYS entry. Its click handler and delete read it, and delete
     * reads it only when the removed entry is in use.
     */
    private lateinit var autoItem: SayHiItemView
    /**
     * Always added last to the container, so addUser can insert new entries just before it at
     * childCount - 1.
     */
    private lateinit var addItem: SayHiItemView
    private var presenter = SayHiEditPresenter()
    /**
     * Makes the listener react only to changes, so items get one onKeyboardShow or onKeyboardHide
     * per change rather than one per layout pass.
     */
    private var keyboardVisible = false

    // Detects the soft keyboard being shown or hidden from the root layout's visible height
    var listener: ViewTreeObserver.OnGlobalLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            val r = Rect()
            findViewById<LinearLayout>(R.id.root).getWindowVisibleDisplayFrame(r)

            // Height hidden from the window: the root view height minus the visible frame height.
            // For example, 1920 minus 1100 gives 820, which counts as the keyboard being shown.
            val heightDiff = findViewById<LinearLayout>(R.id.root).rootView!!.height - (r.bottom - r.top)
            if (heightDiff > 300) {  // if more than 300 pixels, its probably a keyboard...
                if (!keyboardVisible) {
                    keyboardVisible = true
                    for (i in 0 until findViewById<LinearLayout>(R.id.reply_container).childCount) {
                        (findViewById<LinearLayout>(R.id.reply_container).getChildAt(i) as SayHiItemView?)?.onKeyboardShow()
                    }
                }
            } else {
                if (keyboardVisible) {
                    keyboardVisible = false
                    // When the keyboard closes, a hidden add entry is shown again only while the
                    // container holds at most 11 children, the add entry included.
                    if (addItem.visibility != View.VISIBLE) {
                        Logger.log("reply_container.childCount", findViewById<LinearLayout>(R.id.reply_container).childCount)
                        if (findViewById<LinearLayout>(R.id.reply_container).childCount <= 11) {
                            addItem.visibility = View.VISIBLE
                        }
                    }
                    for (i in 0 until findViewById<LinearLayout>(R.id.reply_container).childCount) {
                        (findViewById<LinearLayout>(R.id.reply_container).getChildAt(i) as SayHiItemView?)?.onKeyboardHide()
                    }
                    // Asks the container for focus once the keyboard has closed.
                    findViewById<LinearLayout>(R.id.reply_container).requestFocus()
                }
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sayhi_edit_layout)
        presenter.setHiView(this)
        presenter.hiList()
        // Registered after setContentView because the listener looks up views by id. onDestroy
        // removes it.
        findViewById<LinearLayout>(R.id.root).viewTreeObserver.addOnGlobalLayoutListener(listener)
    }

    /**
     * Only one selection at a time: every item is cleared first, then only the chosen view gets
     * using = 1 and the selected look. The status follows whether its from equals SYS.
     */
    override fun select(view: SayHiItemView) {
        for (i in 0 until findViewById<LinearLayout>(R.id.reply_container).childCount) {
            (findViewById<LinearLayout>(R.id.reply_container).getChildAt(i) as SayHiItemView?)?.clearSelected()
        }
        view.info?.using = 1
        view.showSelected()
        view.requestFocus()
        handleStatus(TextUtils.equals(SayHiInfoEntity.SYS, view.info?.from))
    }

    /**
     * isSmart true means the system entry is in use. The tracking event's exchange is "0" for
     * system and "1" for custom.
     */
    private fun handleStatus(isSmart: Boolean) {
        if (isSmart) {
            TrackUtils.track(TrackBjCreatechatSwitchClick().apply { exchange = "0" })
            findViewById<TextView>(R.id.reply_status).text = "系统默认"
            findViewById<TextView>(R.id.intro).text = "喜欢&打招呼时，将自动使用系统默认内容"
        } else {
            TrackUtils.track(TrackBjCreatechatSwitchClick().apply { exchange = "1" })
            findViewById<TextView>(R.id.reply_status).text = "自定义内容"
            findViewById<TextView>(R.id.intro).text = "喜欢&打招呼时，将使用当前选中的自定义内容"
        }
    }

    override fun delete(view: SayHiItemView) {
        // Deleting the entry in use passes the selection to autoItem through the presenter. After
        // removal the add entry is shown with no count check.
        if (view.info?.using == 1) {
            presenter.select(autoItem)
        }
        findViewById<LinearLayout>(R.id.reply_container).removeView(view)
        addItem.visibility = View.VISIBLE
    }

    override fun hiList(infos: List<SayHiInfoEntity>) {
        // Entries whose from equals SYS become autoItem with a click handler that selects it. If
        // several appear, autoItem ends as the last one, and each one resets the status from its
        // using flag. Other entries become plain items.
        for (i in 0 until infos.size) {
            if (TextUtils.equals(SayHiInfoEntity.SYS, infos[i].from)) {
                autoItem = SayHiItemView(this)
                autoItem.presenter = presenter
                autoItem.info = infos[i]
                autoItem.initView()
                findViewById<LinearLayout>(R.id.reply_container).addView(autoItem)
                autoItem.clickView?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        presenter.select(autoItem)
                    }

                })
                handleStatus(autoItem.info?.using == 1)
            } else {
                val sayHiItemView = SayHiItemView(this)
                sayHiItemView.presenter = presenter
                sayHiItemView.info = infos[i]
                sayHiItemView.initView()
                findViewById<LinearLayout>(R.id.reply_container).addView(sayHiItemView)
            }
        }

        // Gets from = ADD and is appended after all loaded entries. Clicking it calls addUser.
        addItem = SayHiItemView(this)
        addItem.info = SayHiInfoEntity().apply {
            from = SayHiInfoEntity.ADD
        }
        addItem.presenter = presenter
        addItem.initView()
        findViewById<LinearLayout>(R.id.reply_container).addView(addItem)
        addItem.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                addUser()
            }
        })

        // With 11 or more loaded entries the add entry starts hidden. For example, 11 entries plus
        // the add entry gives 12 children.
        if (infos.size >= 11) {
            addItem.visibility = View.GONE
        }

    }

    private fun addUser() {
        TrackUtils.track(TrackBjCreatechatCreateClick())
        // Each new entry has from = USER and starts editing at once. The add entry hides until the
        // keyboard closes or an entry is deleted.
        val child = SayHiItemView(this)
        child.info = SayHiInfoEntity().apply {
            from = SayHiInfoEntity.USER
        }
        child.presenter = presenter
        child.initView()
        findViewById<LinearLayout>(R.id.reply_container).addView(child, findViewById<LinearLayout>(R.id.reply_container).childCount - 1)
        child.startEdit()
        addItem.visibility = View.GONE
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the listener added in onCreate.
        findViewById<LinearLayout>(R.id.root).viewTreeObserver.removeOnGlobalLayoutListener(listener)
    }
}
