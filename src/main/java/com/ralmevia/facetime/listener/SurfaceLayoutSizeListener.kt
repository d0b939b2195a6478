package com.ralmevia.facetime.listener

/**
 * 视频尺寸改变回调.
 */
interface SurfaceLayoutSizeListener {

    /**
     *尺寸改变.
     */
    fun onSizeChanged(small: Boolean)
}
