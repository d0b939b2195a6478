package com.ralmevia.facetime.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout

/**
 * 承载视频画面的容器：按视频的宽高比把子画面居中铺满（超出部分裁掉）。
 */
class SurfaceControlLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * videoLayoutWidth x videoLayoutHeight: 容器的大小; realVideoWidth x realVideoHeight: 视频的大小。
     * A zero size leaves the children as they are.
     */
    fun setLayout(videoLayoutWidth: Int, videoLayoutHeight: Int, realVideoWidth: Int, realVideoHeight: Int) {
        // A zero or negative size would divide by zero or give an empty child, so the children
        // keep their old params.
        if (videoLayoutWidth <= 0 || videoLayoutHeight <= 0 || realVideoWidth <= 0 || realVideoHeight <= 0) {
            return
        }
        // Scales the video to cover the container: e.g. a 720x1280 video in a 1080x1920 container keeps
        // 1080x1920, in a 1080x1080 container becomes 1080x1920 and is cropped top and bottom.
        val scale = Math.max(videoLayoutWidth.toFloat() / realVideoWidth, videoLayoutHeight.toFloat() / realVideoHeight)
        val width = (realVideoWidth * scale).toInt()
        val height = (realVideoHeight * scale).toInt()
        for (i in 0 until childCount) {
            // A fresh LayoutParams replaces any margins a child had, and every child gets the same
            // cover size, centred so the crop is even.
            val params = LayoutParams(width, height)
            params.gravity = Gravity.CENTER
            getChildAt(i).layoutParams = params
        }
    }
}
