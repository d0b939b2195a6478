/*
 * Provides a FrameLayout that inflates the interest tag layout into itself when constructed and
 * adds no further behavior.
 */
package com.ralmevia.queen.profile.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.ralmevia.queen.R

/**
 * 兴趣标签 View
 */

class InterestTagView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        // Passing this as the root attaches the inflated views directly as children.
        LayoutInflater.from(context).inflate(R.layout.interest_tag_layout, this)
    }
}
