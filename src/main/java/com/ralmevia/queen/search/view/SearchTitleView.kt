/*
 * Builds a search title bar from the search_title_view layout, with a back button, an edit field,
 * a clear button and a search button, and forwards their events to one ViewCallBack. Each edit in
 * the field reaches afterTextChanged, which reports it to the callback unless setSearchContent has
 * just set the text, and which shows the clear button only while the trimmed text is not empty.
 * The search button and the keyboard's search action both lead to searchClick, which sends the
 * trimmed text as the keyword. Child views are found once through getCachedView and kept in a map.
 * Most methods first ask PatchProxy and return early when it reports the call as supported.
 */
package com.ralmevia.queen.search.view

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ralmevia.queen.R
import com.ralmevia.queen.base.widget.keyboard.util.KeyboardShower
import com.ralmevia.queen.search.contract.model.KeywordModel
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import java.util.HashMap

class SearchTitleView : LinearLayout, TextWatcher, View.OnClickListener, TextView.OnEditorActionListener {
    private var viewCallBack: ViewCallBack? = null
    /**
     * Maps view ids to found child views; it is created on first use in getCachedView and emptied
     * by clearViewCache.
     */
    private var viewCache: HashMap<Int, View?>? = null
    // False while the text is set programmatically, so the next text change is not reported to the callback
    private var isCallTextChanged = true

    /**
     * Generates the one-, two- and three-argument constructors that Java callers and layout
     * inflation need; each of them inflates the layout through init.
     */
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        init(context)
    }


    companion object {

        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    fun setViewCallBack(callBack: ViewCallBack) {
        if (PatchProxy.proxy(arrayOf<Any>(callBack), this, patchRedirect, false, 7538, arrayOf<Class<*>>(ViewCallBack::class.java), Void::class.java).isSupported) {
            return
        }
        this.viewCallBack = callBack
    }

    /**
     * An empty string returns before the flag is lowered, so the flag is never left false without
     * a text change to reset it.
     */
    fun setSearchContent(content: String) {
        if (PatchProxy.proxy(arrayOf<Any>(content), this, patchRedirect, false, 7539, arrayOf<Class<*>>(String::class.java), Void::class.java).isSupported) {
            return
        }
        if (TextUtils.isEmpty(content)) {
            return
        }
        // The setText call below runs afterTextChanged synchronously, and that call sees the flag,
        // skips the callback and sets the flag back to true.
        isCallTextChanged = false
        (getCachedView(R.id.search_title_edit) as EditText).setText(content)
        (getCachedView(R.id.search_title_edit) as EditText).setSelection(content.length)
    }

    fun openKeyboard() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect, false, 7540, arrayOf<Class<*>>(), Void::class.java).isSupported) {
            return
        }
        // Requests focus before the keyboard is shown, so the keyboard opens for this field.
        if ((getCachedView(R.id.search_title_edit) as EditText?) != null) {
            (getCachedView(R.id.search_title_edit) as EditText).requestFocus()
            KeyboardShower.showKeyboard(getCachedView(R.id.search_title_edit) as EditText, this@SearchTitleView.context)
        }
    }

    fun closeKeyboard() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect, false, 7541, arrayOf<Class<*>>(), Void::class.java).isSupported) {
            return
        }
        if ((getCachedView(R.id.search_title_edit) as EditText?) != null) {
            KeyboardShower.hideKeyboard(getCachedView(R.id.search_title_edit) as EditText, this@SearchTitleView.context)
        }
    }

    private fun init(context: Context) {
        // Inflating with this view as root attaches the layout's children directly, so
        // getCachedView can find them by id afterwards.
        LayoutInflater.from(context).inflate(R.layout.search_title_view, this)
        (getCachedView(R.id.search_title_back) as ImageView).setOnClickListener(this)
        (getCachedView(R.id.search_title_search) as TextView).setOnClickListener(this)
        (getCachedView(R.id.search_title_close) as ImageView).setOnClickListener(this)
        // The clear button starts hidden when the field starts empty; afterTextChanged keeps it in
        // step from then on.
        if (TextUtils.isEmpty((getCachedView(R.id.search_title_edit) as EditText).getText())) {
            (getCachedView(R.id.search_title_close) as ImageView).setVisibility(View.GONE)
        }
        (getCachedView(R.id.search_title_edit) as EditText).setOnEditorActionListener(this)
        (getCachedView(R.id.search_title_edit) as EditText).addTextChangedListener(this)
    }

    /**
     * Does nothing when no callback is set. The keyword is trimmed here, so a field holding "  ab
     * " sends "ab".
     */
    private fun searchClick() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect, false, 7542, arrayOf<Class<*>>(), Void::class.java).isSupported) {
            return
        }
        if (viewCallBack != null) {
            val data = KeywordModel.Data()
            val trim = (getCachedView(R.id.search_title_edit) as EditText).text.toString().trim()
            data.keyword = trim
            viewCallBack!!.onSearchClick(data)
        }
    }

    override fun onClick(v: View?) {
        if (PatchProxy.proxy(arrayOf<Any?>(v), this, patchRedirect, false, 7543, arrayOf<Class<*>>(View::class.java), Void::class.java).isSupported) {
            return
        }
        // The back button only notifies the callback. The search button checks for an empty field
        // before searching. The clear button empties the field and reopens the keyboard.
        when (v!!.id) {
            R.id.search_title_back -> if (viewCallBack != null) {
                viewCallBack!!.onBackClick()
            }
            R.id.search_title_search -> {
                val trim = (getCachedView(R.id.search_title_edit) as EditText).getText()
                // This test uses the untrimmed text. A field of two spaces therefore passes it,
                // and searchClick sends an empty keyword.
                if (TextUtils.isEmpty(trim)) {
                    return
                }
                searchClick()
            }
            R.id.search_title_close -> {
                (getCachedView(R.id.search_title_edit) as EditText).setText("")
                openKeyboard()
            }
            else -> {
            }
        }
    }

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        val patchProxyResult = PatchProxy.proxy(arrayOf<Any?>(v, Integer.valueOf(actionId), event), this, patchRedirect, false, 7544, arrayOf<Class<*>>(TextView::class.java, Integer::class.java, KeyEvent::class.java), Boolean::class.javaObjectType)
        return if (patchProxyResult.isSupported) {
            patchProxyResult.result as Boolean
        } else if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (TextUtils.isEmpty((getCachedView(R.id.search_title_edit) as EditText).getText())) {
                return true
            }
            searchClick()
            true
        } else {
            false
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    /**
     * Both checks are needed: a programmatic change consumes the lowered flag, while a user change
     * with no callback set changes nothing.
     */
    override fun afterTextChanged(s: Editable) {
        if (PatchProxy.proxy(arrayOf<Any>(s), this, patchRedirect, false, 7545, arrayOf<Class<*>>(Editable::class.java), Void::class.java).isSupported) {
            return
        }
        if (viewCallBack != null && isCallTextChanged) {
            viewCallBack!!.onTextChanged(s)
        } else if (!isCallTextChanged) {
            isCallTextChanged = true
        }
        // The close button follows the trimmed length, so text made only of spaces keeps it
        // hidden.
        if (!TextUtils.isEmpty(s) && s.toString().trim().length > 0) {
            (getCachedView(R.id.search_title_close) as ImageView).setVisibility(View.VISIBLE)
        } else {
            (getCachedView(R.id.search_title_close) as ImageView).setVisibility(View.GONE)
        }
    }

    /**
     * The host supplies this through setViewCallBack. Until it does, every event still updates the
     * view but reaches nobody.
     */
    interface ViewCallBack {
        fun onBackClick()
        fun onTextChanged(s: Editable)
        fun onSearchClick(data: KeywordModel.Data)
    }

    fun getCachedView(id: Int): View? {
        val patchProxyResult = PatchProxy.proxy(arrayOf<Any>(Integer.valueOf(id)), this, patchRedirect, false, 7546, arrayOf<Class<*>>(Integer::class.java), View::class.java)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as View?
        } else {
            if (viewCache == null) {
                viewCache = HashMap()
            }
            // A null entry, whether missing or stored after a failed lookup, makes the method call
            // findViewById again. Only views that are found are served from the map.
            var child = viewCache!![Integer.valueOf(id)]
            if (child == null) {
                child = findViewById<View>(id)
                viewCache!!.put(Integer.valueOf(id), child)
            }
            return child
        }
    }

    /**
     * After this call, every lookup goes through findViewById once more and fills the map again.
     */
    fun clearViewCache() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect, false, 7547, arrayOf<Class<*>>(), Void::class.java).isSupported) {
            return
        }
        if (viewCache != null) {
            viewCache!!.clear()
        }
    }
}
