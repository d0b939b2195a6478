/*
 * A text span that hands clicks to the given listener and draws its text underlined, in a color
 * parsed from a string such as "#FF0000".
 */
package com.ralmevia.queen.base.util

import android.graphics.Color
import android.graphics.Paint
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

class Clickable(private val mListener: View.OnClickListener, var color: String) : ClickableSpan() {

    override fun onClick(v: View) {
        mListener.onClick(v)
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.flags = Paint.UNDERLINE_TEXT_FLAG
        // If `color` cannot be parsed, the stack trace is printed and the paint keeps its previous
        // color. Assigning `flags` also clears any other paint flags.
        try {
            ds.color = Color.parseColor(color)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
