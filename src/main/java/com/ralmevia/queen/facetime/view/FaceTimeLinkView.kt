/*
 * Holds the video call link layout, which is inflated into this FrameLayout when the view is
 * built.
 */
package com.ralmevia.queen.facetime.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.ralmevia.queen.R
import android.widget.FrameLayout

/**
 * 视频连接View
 */
class FaceTimeLinkView constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.face_time_link_view, this)
    }
}
