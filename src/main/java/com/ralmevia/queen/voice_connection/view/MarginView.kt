package com.ralmevia.queen.voice_connection.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.ralmevia.queen.R

/**
 * 发现页头部入口横向滚动时，末尾的留白。
 */
class MarginView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {

    init {
        // Fixed width from discovery_head_margin, in pixels, and full height. Params given by an
        // enclosing layout replace these.
        layoutParams = ViewGroup.LayoutParams(resources.getDimensionPixelSize(R.dimen.discovery_head_margin), ViewGroup.LayoutParams.MATCH_PARENT)
    }
}
