/*
 * Inflates one layout holding a pull and a push texture view, each inside a SurfaceControlLayout,
 * and switches the push layout between full screen and a small top-right window.
 * setSmallPushLayout animates the push layout down to the size and margins stored by initSmallWH,
 * so initSmallWH must run first or the 300x400 defaults apply. setFullPushLayout snaps it back to
 * full screen. Both switches run on the main thread, update isPushFullScreen, which gates
 * setSmallBottomMargin, and notify the registered SurfaceLayoutSizeListener objects.
 */
package com.ralmevia.facetime.view

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.TextureView
import android.widget.FrameLayout
import torviNor.utils.PayModelImpl
import com.ralmevia.facetime.R
import com.ralmevia.facetime.listener.SurfaceLayoutSizeListener
import com.quavatro.ingkee.base.utils.AppContextHolder
import com.quavatro.ingkee.logger.Logger
import rx.android.schedulers.AndroidSchedulers

class FaceTimeVideoView constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Kept free of duplicates by addSurfaceSizeChangedListener and iterated in registration order
     * on each switch.
     */
    private val mSurfaceLayoutSizeListener = ArrayList<SurfaceLayoutSizeListener>()
    var pullTextureView: TextureView? = null
    var pushTextureView: TextureView? = null
    var pushLayout: SurfaceControlLayout? = null
    var pullLayout: SurfaceControlLayout? = null

    /**
     * Target size of the small push window in pixels, overwritten by initSmallWH.
     */
    var mWidth = 300
    var mHeight = 400
    /**
     * Final right and top margins of the small window; the animation grows them from 0 to these
     * values.
     */
    private var mMarginRifht = 60
    private var mMarginTop = 600

    /**
     * True while the push layout fills the screen; a new view starts in this state.
     */
    private var isPushFullScreen = true

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.facetime_video_layout, this)
        pullTextureView = view.findViewById(R.id.pull_texture_view)
        pushTextureView = view.findViewById(R.id.push_texture_view)
        pushLayout = view.findViewById(R.id.push_layout)
        pullLayout = view.findViewById(R.id.pull_layout)
    }

    fun setSmallBottomMargin(bottomMargin: Int) {
        // The bottom margin is only adjusted in the small-window state; in full screen the call
        // does nothing.
        if (isPushFullScreen) return
        var params = pushLayout?.layoutParams as FrameLayout.LayoutParams
        params.bottomMargin = bottomMargin
        pushLayout?.layoutParams = params
        Logger.log("FaceTimeVideoView:", bottomMargin)
    }

    fun initSmallWH(width: Int, height: Int, rightMargin: Int, topMargin: Int) {
        mWidth = width
        mHeight = height
        mMarginRifht = rightMargin
        mMarginTop = topMargin
    }

    // 推流画面从全屏动画缩小到右上角小窗
    fun setSmallPushLayout() {
        // Scheduling on the Android main-thread worker lets callers on any thread change the
        // view's layout.
        AndroidSchedulers.mainThread().createWorker().schedule({
            val valueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f)
            valueAnimator.duration = 400
            // Screen size is read once per shrink, so the animation starts from the dimensions at
            // call time.
            val screenWidth = PayModelImpl.getScreenWidth(AppContextHolder.getContext())
            val screenHeight = PayModelImpl.getScreenHeight(AppContextHolder.getContext())
            valueAnimator.addUpdateListener { animation ->
                val cur = animation.animatedValue as Float
                // Linear interpolation over cur from 0 to 1: with screenWidth 1080, mWidth 300 and
                // cur 0.5, nowWidth is 1080 - 0.5*780 = 690, and nowMarginRight is 30 with the
                // default 60.
                val nowWidth = screenWidth - cur * (screenWidth - mWidth)
                val nowHeight = screenHeight - cur * (screenHeight - mHeight)
                val nowMarginRight = cur * mMarginRifht
                val nowMarginTop = cur * mMarginTop
                val layoutParams = FrameLayout.LayoutParams(nowWidth.toInt(), nowHeight.toInt())
                // Right gravity with no vertical gravity anchors the window to the top-right,
                // where rightMargin and topMargin offset it.
                layoutParams.gravity = Gravity.RIGHT
                layoutParams.rightMargin = nowMarginRight.toInt()
                layoutParams.topMargin = nowMarginTop.toInt()
                pushLayout?.layoutParams = layoutParams
            }
            valueAnimator.start()
            // The flag and listeners are updated right after start, not when the 400 ms animation
            // finishes.
            isPushFullScreen = false
            mSurfaceLayoutSizeListener.forEach {
                it.onSizeChanged(true)
            }
        })
    }

    fun setFullPushLayout() {
        // Switches back at once, with no animation, replacing all params so the small window's
        // margins are cleared.
        AndroidSchedulers.mainThread().createWorker().schedule({
            val layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
            layoutParams.gravity = Gravity.BOTTOM
            layoutParams.leftMargin = 0
            layoutParams.bottomMargin = 0
            pushLayout?.layoutParams = layoutParams
            isPushFullScreen = true
            mSurfaceLayoutSizeListener.forEach {
                it.onSizeChanged(false)
            }
        })
    }

    /**
     * Delegates to SurfaceControlLayout.setLayout; nothing happens if the layout was not found
     * during inflation.
     */
    fun setPushLayout(videoLayoutWidth: Int, videoLayoutHeight: Int, realVideoWidth: Int, realVideoHeight: Int) {
        pushLayout?.setLayout(videoLayoutWidth, videoLayoutHeight, realVideoWidth, realVideoHeight)
    }

    fun setPullLayout(videoLayoutWidth: Int, videoLayoutHeight: Int, realVideoWidth: Int, realVideoHeight: Int) {
        pullLayout?.setLayout(videoLayoutWidth, videoLayoutHeight, realVideoWidth, realVideoHeight)
    }

    fun addSurfaceSizeChangedListener(surfaceLayoutSizeListener: SurfaceLayoutSizeListener) {
        // Duplicate registrations are ignored, so a listener is notified once per change.
        if (! mSurfaceLayoutSizeListener.contains(surfaceLayoutSizeListener)) {
            mSurfaceLayoutSizeListener.add(surfaceLayoutSizeListener)
        }
    }

    fun removeSurfaceSizeChangedListener(surfaceLayoutSizeListener: SurfaceLayoutSizeListener) {
        mSurfaceLayoutSizeListener.remove(surfaceLayoutSizeListener)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Listeners are cleared on detach and must be added again if the view is reattached.
        mSurfaceLayoutSizeListener.clear()
    }
}
