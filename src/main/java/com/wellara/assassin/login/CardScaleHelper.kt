/*
 * Gives a horizontal RecyclerView a card-carousel effect. It sums each horizontal scroll delta
 * into a running offset and derives the current card index from that offset and a fixed page
 * width. It then scales the current card down and its two neighbours up, in proportion to how far
 * the offset has moved past that card's start. A LinearSnapHelper subclass snaps cards into place,
 * but its snap distance is forced to zero while idle at the first or last card's offset.
 * attachToRecyclerView must run before any scroll callback, since every method dereferences the
 * stored RecyclerView.
 */
package com.wellara.assassin.login

import android.content.Context
import android.support.v7.widget.LinearSnapHelper
import android.support.v7.widget.RecyclerView
import android.view.View
import com.ralmevia.queen.util.ScreenUtils
import com.quavatro.ingkee.base.utils.ResourceUtils

class CardScaleHelper {

    /**
     * RecyclerView位移的当前位置
     */
    private var mCurrentItemOffset = 0

    /**
     * 每一页卡片的宽度
     */
    private var mOnePageWidth: Int = 0

    /**
     * 卡片的缩放比例
     */
    private var mScale: Float = 0.5f

    private var mRecyclerView: RecyclerView? = null
    private var mContext: Context? = null

    fun attachToRecyclerView(mRecyclerView: RecyclerView) {
        this.mRecyclerView = mRecyclerView
        this.mContext = mRecyclerView.context
        // The listener must be added before scrolling starts, because the offset is only ever
        // built up from dx deltas.
        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                //停止滚动时，若位于首尾两端则不再吸附
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // A zero offset or the last item's offset means the list rests at an end, so
                    // snapping is skipped; this is decided only once scrolling has stopped.
                    mLinearSnapHelper.mNoNeedToScroll = mCurrentItemOffset == 0 || mCurrentItemOffset == getDestItemOffset(mRecyclerView.adapter!!.getItemCount() - 1)
                } else {
                    // Snapping is turned back on for every other scroll state, so the skip lasts
                    // only while idle.
                    mLinearSnapHelper.mNoNeedToScroll = false
                }
            }

            /**
             * 列表滚动过程中回调，dx表示每次滚动的增量
             */
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                if (dx != 0) {
                    mCurrentItemOffset += dx
                    computeCurrentItemPos()
                    onScrolledChangedCallback()
                }
            }
        })

        initWidth()
        mLinearSnapHelper.attachToRecyclerView(mRecyclerView)
    }

    private fun initWidth() {
        // This is posted, so the width is set and the initial scroll starts only after the current
        // message has been handled; until then computeCurrentItemPos returns early because the
        // width is still 0.
        mRecyclerView!!.post(Runnable {
            // The page width is a fixed 200dp, whatever the width of the RecyclerView or its
            // items.
            mOnePageWidth = ScreenUtils.dpToPx(ResourceUtils.getAppContext(), 200f)
            mRecyclerView!!.smoothScrollToPosition(mCurrentItemPos)
            onScrolledChangedCallback()
        })
    }

    /**
     * 计算某一个位置到第一项的距离：每一页卡片宽度*位置
     */
    private fun getDestItemOffset(destPos: Int): Int {
        return mOnePageWidth * destPos
    }

    /**
     * 当前卡片停留的位置
     */
    private var mCurrentItemPos = 0

    fun setCurrentItemPos(currentItemPos: Int) {
        mCurrentItemPos = currentItemPos
    }

    fun getCurrentItemPos(): Int {
        return mCurrentItemPos
    }

    /**
     * 计算当前卡片停留的位置
     */
    private fun computeCurrentItemPos() {
        if (mOnePageWidth <= 0) return
        var pageSize = 0

        // The index changes only once the offset has moved at least one full page from the current
        // card. For example, with width 400 and index 1, an offset of 790 differs by 390 and keeps
        // index 1. An offset of 850 differs by 450 and gives 850/400 = 2.
        if (Math.abs(mCurrentItemOffset - mCurrentItemPos * mOnePageWidth) >= mOnePageWidth) {
            pageSize = mCurrentItemPos
            mCurrentItemPos = mCurrentItemOffset / mOnePageWidth
        }
    }

    /**
     * 计算当前的偏移量和原始位置的偏移量的比例，并据此缩放当前卡片及左右两侧卡片
     */
    private fun onScrolledChangedCallback() {
        var positionOffsetPixels = mCurrentItemOffset - mCurrentItemPos * mOnePageWidth
        // The rate is the fraction of a page moved, with a floor of 0.0001. For example, with
        // width 400, index 1 and offset 500, the rate is 100/400 = 0.25.
        var rate = Math.max(Math.abs(positionOffsetPixels) * 1.0 / mOnePageWidth, 0.0001).toFloat()

        var currentView: View? = null
        var rightView: View? = null
        var leftView: View? = null
        currentView = mRecyclerView!!.layoutManager!!.findViewByPosition(mCurrentItemPos)
        if (mCurrentItemPos > 0) {
            leftView = mRecyclerView!!.layoutManager!!.findViewByPosition(mCurrentItemPos - 1)
        }
        if (mCurrentItemPos < mRecyclerView!!.adapter!!.itemCount - 1) {
            rightView = mRecyclerView!!.layoutManager!!.findViewByPosition(mCurrentItemPos + 1)
        }

        // Neighbours grow from mScale towards 1 as the rate rises. With mScale 0.5 and rate 0.25,
        // that gives 0.5*0.25+0.5 = 0.625.
        if (leftView != null) {
            // Y轴方向
            leftView.scaleY = (1 - mScale) * rate + mScale
            // X轴
            leftView.scaleX = (1 - mScale) * rate + mScale
        }
        if (currentView != null) {
            // The current card shrinks from 1 towards mScale. With mScale 0.5 and rate 0.25, that
            // gives -0.5*0.25+1 = 0.875.
            currentView.scaleY = (mScale - 1) * rate + 1
            currentView.scaleX = (mScale - 1) * rate + 1
        }
        if (rightView != null) {
            rightView.scaleY = (1 - mScale) * rate + mScale
            rightView.scaleX = (1 - mScale) * rate + mScale
        }
    }

    fun setScale(scale: Float) {
        mScale = scale
    }

    /**
     * This is a property initializer, so it is created with the object and is ready by the time
     * attachToRecyclerView uses it.
     */
    private val mLinearSnapHelper = CardLinearSnapHelper()

    inner class CardLinearSnapHelper : LinearSnapHelper() {

        //标记是否不需要吸附滚动
        var mNoNeedToScroll: Boolean = false

        override fun calculateDistanceToFinalSnap(layoutManager: RecyclerView.LayoutManager, targetView: View): IntArray? {
            // Returning zeros stops the snap scroll; otherwise the normal LinearSnapHelper
            // distance is used.
            return if (mNoNeedToScroll)
                intArrayOf(0, 0)
            else
                super.calculateDistanceToFinalSnap(layoutManager, targetView)
        }
    }

}
