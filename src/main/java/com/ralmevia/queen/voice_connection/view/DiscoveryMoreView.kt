package com.ralmevia.queen.voice_connection.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.ralmevia.queen.R

/**
 * 发现页头部入口不足三个时补上的"更多玩法"占位入口。
 */
class DiscoveryMoreView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        // Inflates its own layout into itself, so code can create it with just a context.
        LayoutInflater.from(context).inflate(R.layout.discovery_more_layout, this)
    }
}
