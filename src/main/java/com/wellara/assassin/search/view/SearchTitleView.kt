/*
 * A search title bar that inflates its own layout with back, clear and search buttons around a
 * text field, and passes user actions to one ViewCallBack. Edits to the field go through
 * afterTextChanged, which reports them to the callback and shows the clear button only while the
 * text has non-blank content. A search is reported from either the search button or the keyboard's
 * search action, and only when the field is not empty. setSearchContent and afterTextChanged share
 * a flag so that one text change set from code is not reported.
 */
package com.wellara.assassin.search.view

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.wellara.assassin.R
import com.ralmevia.queen.base.widget.keyboard.util.KeyboardShower
import com.ralmevia.queen.search.contract.model.KeywordModel

class SearchTitleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr), TextWatcher, View.OnClickListener, TextView.OnEditorActionListener {

    /**
     * May be unset; every use checks for null, so actions before setViewCallBack are dropped.
     */
    private var mViewCallBack: ViewCallBack? = null
    // false while the text is set from code, so that change is not reported to the callback
    private var isCallTextChanged = true

    init {
        LayoutInflater.from(context).inflate(R.layout.search_title_view, this as ViewGroup)
        findViewById<ImageView>(R.id.search_title_back).setOnClickListener(this)
        findViewById<TextView>(R.id.search_title_search).setOnClickListener(this)
        findViewById<ImageView>(R.id.search_title_close).setOnClickListener(this)
        // Hides the clear button for an initially empty field, since afterTextChanged only runs
        // after the watcher is added below.
        if (TextUtils.isEmpty(findViewById<EditText>(R.id.search_title_edit).text)) {
            findViewById<ImageView>(R.id.search_title_close).visibility = View.GONE
        }
        findViewById<EditText>(R.id.search_title_edit).setOnEditorActionListener(this)
        findViewById<EditText>(R.id.search_title_edit).addTextChangedListener(this)
    }

    fun setViewCallBack(callBack: ViewCallBack) {
        this.mViewCallBack = callBack
    }

    fun setSearchContent(content: String) {
        if (TextUtils.isEmpty(content)) {
            return
        }
        // Cleared just before setText so that the afterTextChanged it triggers skips the callback;
        // afterTextChanged sets it back.
        isCallTextChanged = false
        findViewById<EditText>(R.id.search_title_edit).setText(content)
        // Puts the cursor at the end, for example after "abc" the selection is at index 3.
        findViewById<EditText>(R.id.search_title_edit).setSelection(content.length)
    }

    fun openKeyboard() {
        if (findViewById<EditText>(R.id.search_title_edit) != null) {
            findViewById<EditText>(R.id.search_title_edit).requestFocus()
            KeyboardShower.showKeyboard(findViewById<EditText>(R.id.search_title_edit), context)
        }
    }

    fun closeKeyboard() {
        if (findViewById<EditText>(R.id.search_title_edit) != null) {
            KeyboardShower.hideKeyboard(findViewById<EditText>(R.id.search_title_edit), context)
        }
    }

    private fun searchClick() {
        if (mViewCallBack != null) {
            val data = KeywordModel.Data()
            // The keyword is trimmed, so " cat " is sent as "cat".
            data.keyword = findViewById<EditText>(R.id.search_title_edit).text.toString().trim()
            mViewCallBack!!.onSearchClick(data)
        }
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.search_title_back -> {
                if (mViewCallBack != null) {
                    mViewCallBack!!.onBackClick()
                }

            }
            R.id.search_title_close -> {
                // Clearing goes through afterTextChanged, which reports the empty text and hides
                // this button; the keyboard is then reopened for new input.
                findViewById<EditText>(R.id.search_title_edit).setText("")
                openKeyboard()
            }
            R.id.search_title_search -> {
                if (TextUtils.isEmpty(findViewById<EditText>(R.id.search_title_edit).text)) {
                    return
                }
                searchClick()
            }
        }
    }

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == 3) { // 键盘上回车 EditorInfo.IME_ACTION_SEARCH
            // Returning true here consumes the search action even with empty text, so no search is
            // made; any other action returns false and keeps its default handling.
            if (TextUtils.isEmpty(findViewById<EditText>(R.id.search_title_edit).text)) {
                return true
            }
            searchClick()
            return true
        }
        return false
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable) {
        // Reports only user edits; the else branch resets the flag so exactly one change set from
        // code is skipped.
        if (mViewCallBack != null && isCallTextChanged) {
            mViewCallBack!!.onTextChanged(s)
        } else if (!isCallTextChanged) {
            isCallTextChanged = true
        }
        // Whitespace-only text counts as empty, so "   " hides the clear button.
        if (TextUtils.isEmpty(s) || s.toString().trim().length <= 0) {
            findViewById<ImageView>(R.id.search_title_close).visibility = View.GONE
        } else {
            findViewById<ImageView>(R.id.search_title_close).visibility = View.VISIBLE
        }

    }

    /**
     * Implemented by the host to receive back presses, searches and user text edits.
     */
    interface ViewCallBack {

        fun onBackClick()

        fun onSearchClick(data: KeywordModel.Data)

        fun onTextChanged(s: Editable)
    }
}
