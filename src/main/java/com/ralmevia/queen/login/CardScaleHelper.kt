/*
 * Scales the cards of a horizontal RecyclerView as they are dragged, and stops the snap helper
 * from re-scrolling at either end. The scroll listener adds each dx to currentItemOffset.
 * computeCurrentItemPos derives the page index from that offset, and applyScale resizes the card
 * at that index and its two neighbours. attachToRecyclerView must run first, because the scaling
 * code relies on recyclerView being set. The idle-state check sets mNoNeedToScroll, which makes
 * CardLinearSnapHelper return a zero snap distance.
 */
package com.ralmevia.queen.login

import android.content.Context
import android.support.v7.widget.LinearSnapHelper
import android.support.v7.widget.RecyclerView
import android.view.View
import com.ralmevia.queen.util.ScreenUtils
import com.quavatro.ingkee.base.utils.AppContextHolder
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class CardScaleHelper {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    private var recyclerView: RecyclerView? = null
    private var currentItemPos: Int = 0
    private var context: Context? = null
    private var scale = .5f
    private val linearSnapHelper = CardLinearSnapHelper()
    /**
     * Pixel width of one page, set to 200dp inside the block posted by initWidth; it is 0 until
     * then, and computeCurrentItemPos does nothing while it is 0.
     */
    private var onePageWidth: Int = 0
    /**
     * Total horizontal scroll in pixels since attaching, built only from dx values and never read
     * back from the RecyclerView.
     */
    private var currentItemOffset: Int = 0

    fun attachToRecyclerView(mRecyclerView: RecyclerView) {
        if (PatchProxy.proxy(arrayOf(mRecyclerView), this, changeQuickRedirect, false, 9007, arrayOf(RecyclerView::class.java), Void::class.java).isSupported) {
            return
        }
        this.recyclerView = mRecyclerView
        this.context = mRecyclerView.context

        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (PatchProxy.proxy(arrayOf(recyclerView, newState), this, changeQuickRedirect, false, 8958, arrayOf(RecyclerView::class.java, Int::class.javaObjectType), Void::class.java).isSupported) {
                    return
                }
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // At rest, snapping is suppressed when the offset sits exactly at the first or
                    // the last page; with onePageWidth 600 and 5 items, those are offsets 0 and
                    // 2400.
                    linearSnapHelper.mNoNeedToScroll =
                            currentItemOffset == 0 || currentItemOffset == getDestItemOffset(mRecyclerView.adapter!!.itemCount - 1)
                } else {
                    linearSnapHelper.mNoNeedToScroll = false
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (PatchProxy.proxy(arrayOf(recyclerView, dx, dy), this, changeQuickRedirect, false, 8959, arrayOf(RecyclerView::class.java, Int::class.javaObjectType, Int::class.javaObjectType), Void::class.java).isSupported) {
                    return
                }
                super.onScrolled(recyclerView, dx, dy)
                //dx>0  card向左滚动，dx<0 card向右滚动
                if (dx != 0) {
                    currentItemOffset += dx
                    computeCurrentItemPos()
                    applyScale()
                }
            }
        })
        initWidth()
        linearSnapHelper.attachToRecyclerView(mRecyclerView)
    }

    private fun initWidth() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 9008, arrayOf(), Void::class.java).isSupported) {
            return
        }
        // Posting runs the width setup, the scroll to currentItemPos and the first scaling on a
        // later main-thread pass instead of inside attachToRecyclerView.
        recyclerView!!.post {
            onePageWidth = ScreenUtils.dpToPx(AppContextHolder.getAppContext(), 200f)
            recyclerView!!.smoothScrollToPosition(currentItemPos)
            applyScale()
        }
    }

    /**
     * Takes effect as a start position only if set before the block posted in initWidth runs;
     * after that, the scroll listener overwrites it.
     */
    fun setCurrentItemPos(currentItemPos: Int) {
        this.currentItemPos = currentItemPos
    }

    fun getCurrentItemPos(): Int {
        return currentItemPos
    }

    private fun getDestItemOffset(destPos: Int): Int {
        return onePageWidth * destPos
    }

    private fun computeCurrentItemPos() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 9009, arrayOf(), Void::class.java).isSupported) {
            return
        }
        if (onePageWidth <= 0) return
        var pageChanged = false
        //滑动超过一页说明已翻页
        if (Math.abs(currentItemOffset - currentItemPos * onePageWidth) >= onePageWidth) {
            pageChanged = true
        }
        if (pageChanged) {
            val lastItemPos = currentItemPos
            currentItemPos = currentItemOffset / onePageWidth
        }
    }

    //当前卡片随偏移缩小，相邻卡片随之放大
    private fun applyScale() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 9010, arrayOf(), Void::class.java).isSupported) {
            return
        }
        // rate is the fraction of a page the offset has moved from the current page, kept at or
        // above 0.0001; for example, offset 300 with pos 0 and width 600 gives 0.5.
        val rate = Math.max((Math.abs(currentItemOffset - currentItemPos * onePageWidth) * 1.0
                / onePageWidth)
                .toDouble(), 0.0001).toFloat()


        var currentView: View? = null
        var nextView: View? = null
        // lastView is the card at currentItemPos, nextView the card before it and currentView the
        // card after it; findViewByPosition gives null for cards not laid out, and the checks
        // below skip those.
        var lastView: View? = recyclerView!!.layoutManager!!.findViewByPosition(currentItemPos)
        if (currentItemPos > 0) {
            nextView = recyclerView!!.layoutManager!!.findViewByPosition(currentItemPos - 1)
        }
        if (currentItemPos < recyclerView!!.adapter!!.itemCount - 1) {
            currentView = recyclerView!!.layoutManager!!.findViewByPosition(currentItemPos + 1)
        }

        // The card at currentItemPos shrinks from 1 toward scale while its neighbours grow from
        // scale toward 1; with scale 0.5 and rate 0.5, all three end at 0.75.
        if (nextView != null) {
            nextView.scaleY = rate * (1 - scale) + scale
        }
        if (lastView != null) {
            lastView.scaleY = (1 - rate) * (1 - scale) + scale
        }
        if (currentView != null) {
            currentView.scaleY = rate * (1 - scale) + scale
        }
        if (nextView != null) {
            nextView.scaleX = rate * (1 - scale) + scale
        }
        if (lastView != null) {
            lastView.scaleX = (1 - rate) * (1 - scale) + scale
        }
        if (currentView != null) {
            currentView.scaleX = rate * (1 - scale) + scale
        }
    }

    fun setScale(scale: Float) {
        this.scale = scale
    }

    inner class CardLinearSnapHelper : LinearSnapHelper() {
        var mNoNeedToScroll = false

        override fun calculateDistanceToFinalSnap(layoutManager: RecyclerView.LayoutManager, targetView: View): IntArray? {
            val patchProcess = PatchProxy.proxy(arrayOf(layoutManager, targetView), this, changeQuickRedirect, false, 8995, arrayOf(RecyclerView.LayoutManager::class.java, View::class.java), IntArray::class.java)
            if (patchProcess.isSupported) {
                return patchProcess.result as IntArray?
            }
            // A zero distance leaves the list where it stopped instead of snapping it to
            // targetView.
            return if (mNoNeedToScroll) {
                intArrayOf(0, 0)
            } else super.calculateDistanceToFinalSnap(layoutManager, targetView)
        }
    }

}
