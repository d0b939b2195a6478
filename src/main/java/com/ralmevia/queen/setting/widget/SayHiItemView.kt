package com.ralmevia.queen.setting.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.ralmevia.queen.R
import com.ralmevia.queen.setting.SayHiEditContact
import com.ralmevia.queen.setting.entity.SayHiInfoEntity

/**
 * One greeting row of the say-hi editor: the system greeting, one of the user's own (editable,
 * deletable), or the "add" row. A tap on the row selects the greeting; an edit is saved when the
 * keyboard goes away.
 */
class SayHiItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    var presenter: SayHiEditContact.ISayHiEditPresenter? = null
    var info: SayHiInfoEntity? = null
    var clickView: View? = null

    private var selectIcon: ImageView? = null
    private var contentEdit: EditText? = null
    private var deleteIcon: ImageView? = null
    private var addText: TextView? = null
    private var editing = false

    /**
     * info and presenter must be set before this call. With info null, the views are only looked
     * up and nothing is bound.
     */
    fun initView() {
        LayoutInflater.from(context).inflate(R.layout.say_hi_item_view, this, true)
        clickView = findViewById(R.id.sayhi_item)
        selectIcon = findViewById(R.id.sayhi_select)
        contentEdit = findViewById(R.id.sayhi_content)
        deleteIcon = findViewById(R.id.sayhi_delete)
        addText = findViewById(R.id.sayhi_add)
        val entity = info ?: return
        // The text stays read-only until startEdit enables it.
        contentEdit?.isEnabled = false
        if (SayHiInfoEntity.ADD == entity.from) {
            clickView?.visibility = View.GONE
            addText?.visibility = View.VISIBLE
            return
        }
        addText?.visibility = View.GONE
        contentEdit?.setText(entity.content)
        // Only the user's own greetings get a delete icon and a select click; the system greeting
        // row gets no row click listener.
        deleteIcon?.visibility = if (SayHiInfoEntity.USER == entity.from) View.VISIBLE else View.GONE
        deleteIcon?.setOnClickListener { presenter?.delete(this) }
        if (SayHiInfoEntity.USER == entity.from) {
            clickView?.setOnClickListener { presenter?.select(this) }
            contentEdit?.setOnClickListener { startEdit() }
        }
        // A greeting is shown as chosen exactly when the server marks it with using == 1.
        if (entity.using == 1) showSelected() else clearSelected()
    }

    fun showSelected() {
        selectIcon?.isSelected = true
    }

    fun clearSelected() {
        // Clearing also writes using = 0 into info, so the entity agrees with what is shown.
        info?.using = 0
        selectIcon?.isSelected = false
    }

    fun startEdit() {
        editing = true
        contentEdit?.isEnabled = true
        contentEdit?.requestFocus()
    }

    fun onKeyboardShow() {
    }

    /**
     * The keyboard went away: an edited greeting is saved, a new one created.
     */
    fun onKeyboardHide() {
        // Only a hide after startEdit counts. editing is reset first, so one edit triggers at most
        // one save.
        if (!editing) return
        editing = false
        contentEdit?.isEnabled = false
        val entity = info ?: return
        val text = contentEdit?.text?.toString()?.trim()
        // Empty text, or text equal to last_content, sends no request.
        if (TextUtils.isEmpty(text) || TextUtils.equals(text, entity.last_content)) return
        entity.content = text
        // hi_id 0 marks a greeting the server has not stored yet, so it is created instead of
        // updated.
        if (entity.hi_id == 0L) presenter?.add(this) else presenter?.update(this)
    }

    /**
     * Shows the last saved text again (after a failed update it replaces the rejected edit).
     */
    fun revertContent() {
        val entity = info ?: return
        entity.content = entity.last_content
        contentEdit?.setText(entity.last_content)
    }
}
