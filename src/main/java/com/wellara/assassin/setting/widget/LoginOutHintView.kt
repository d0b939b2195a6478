/*
 * Custom view that inflates four reason texts and a cancel text, then reports taps to a
 * caller-supplied ItemClick. The view is its own click listener and routes each tap by view id. A
 * reason tap passes that TextView's current text to onReasonClick, and cancel calls onCancel.
 * Until setClickListener is called, callback is null, so taps are dropped.
 */
package com.wellara.assassin.setting.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.wellara.assassin.R

class LoginOutHintView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), View.OnClickListener {

    /**
     * Implemented by the host to receive either the chosen reason text or a cancel.
     */
    interface ItemClick {
        fun onReasonClick(content: String)
        fun onCancel()
    }

    private var callback: ItemClick? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.loginout_hint_view, this)
        // Color 0 is fully transparent ARGB, so only the inflated layout's own backgrounds show.
        setBackgroundColor(0)
        findViewById<TextView>(R.id.reason1).setOnClickListener(this)
        findViewById<TextView>(R.id.reason2).setOnClickListener(this)
        findViewById<TextView>(R.id.reason3).setOnClickListener(this)
        findViewById<TextView>(R.id.reason4).setOnClickListener(this)
        findViewById<TextView>(R.id.cancel).setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        // Ids other than the five registered in init match no branch and do nothing.
        when(view!!.id) {
            R.id.cancel-> {
                callback?.onCancel()
            }
            R.id.reason1 -> {
                callback?.onReasonClick(findViewById<TextView>(R.id.reason1).text.toString())
            }
            R.id.reason2 -> {
                callback?.onReasonClick(findViewById<TextView>(R.id.reason2).text.toString())
            }
            R.id.reason3 -> {
                callback?.onReasonClick(findViewById<TextView>(R.id.reason3).text.toString())
            }
            R.id.reason4 -> {
                callback?.onReasonClick(findViewById<TextView>(R.id.reason4).text.toString())
            }
        }
    }

    /**
     * Only one listener is kept, and a later call replaces the earlier one.
     */
    fun setClickListener(callback: ItemClick) {
        this.callback = callback
    }
}
