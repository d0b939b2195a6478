/*
 * Inflates a hint layout with four reason labels and a cancel label, and acts as the click
 * listener for all five. A tap on a reason passes that label's text to the registered callback,
 * and a tap on cancel calls onCancel. Clicks that happen before a callback is set do nothing.
 */
package com.ralmevia.queen.setting.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.ralmevia.queen.R
import kotlin.jvm.JvmOverloads

class LoginOutHintView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr), View.OnClickListener {

    /**
     * Only one callback is kept, so each call to setClickListener replaces the previous one. It
     * stays null until a callback is set.
     */
    private var mCallback: ItemClick? = null

    init{
        LayoutInflater.from(context).inflate(R.layout.loginout_hint_view, this)
        setBackgroundColor(Color.TRANSPARENT)
        this.findViewById<TextView>(R.id.reason1).setOnClickListener(this)
        this.findViewById<TextView>(R.id.reason2).setOnClickListener(this)
        this.findViewById<TextView>(R.id.reason3).setOnClickListener(this)
        this.findViewById<TextView>(R.id.reason4).setOnClickListener(this)
        this.findViewById<TextView>(R.id.cancel).setOnClickListener(this)
    }


    /**
     * The text is read from the label when it is tapped, so text set after inflation is what gets
     * reported. For example, if reason2 shows "Too busy", onReasonClick receives "Too busy". Ids
     * other than the five labels fall into the empty else branch and are ignored.
     */
    override fun onClick(view: View?) {
        if (view == null) {
            // A null view throws instead of being skipped silently.
            throw NullPointerException()
        } else {
            val id = view.id
            when (id) {
                R.id.reason1 -> {
                    this.mCallback?.onReasonClick((this.findViewById<TextView>(R.id.reason1) as TextView).text.toString())
                }
                R.id.reason2 -> {
                    this.mCallback?.onReasonClick((this.findViewById<TextView>(R.id.reason2) as TextView).text.toString())
                }
                R.id.reason3 -> {
                    this.mCallback?.onReasonClick((this.findViewById<TextView>(R.id.reason3) as TextView).text.toString())
                }
                R.id.reason4 -> {
                    this.mCallback?.onReasonClick((this.findViewById<TextView>(R.id.reason4) as TextView).text.toString())
                }
                R.id.cancel -> {
                    mCallback?.onCancel()
                }
                else -> {
                }
            }
        }
    }

    fun setClickListener(callback: ItemClick) {
        this.mCallback = callback
    }

    /**
     * Callers implement this interface to learn which of the five labels was tapped. onReasonClick
     * gets the reason label's displayed text, and onCancel takes no arguments.
     */
    interface ItemClick {
        fun onCancel()

        fun onReasonClick(content: String)
    }
}
