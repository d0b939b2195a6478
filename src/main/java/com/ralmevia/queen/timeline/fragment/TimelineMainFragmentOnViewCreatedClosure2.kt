/*
 * Scroll listener for a RecyclerView that reports a feed-slide tracking event whenever scrolling
 * settles into the idle state, after first letting a loaded Robust patch take over the callback.
 */
package com.ralmevia.queen.timeline.fragment

import android.support.v7.widget.RecyclerView
import com.ralmevia.queen.tracker_report.TrackUtils
import com.ralmevia.track.codegen.TrackBjFeedSlip
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class TimelineMainFragmentOnViewCreatedClosure2 : RecyclerView.OnScrollListener() {


    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (PatchProxy.proxy(arrayOf<Any>(recyclerView, newState), this, changeQuickRedirect, false, 8659, arrayOf<Class<*>>(RecyclerView::class.java, Int::class.javaObjectType), Void::class.java).isSupported) {
            return
        }
        super.onScrollStateChanged(recyclerView, newState)
        //已经停止
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // Only the change to idle is tracked, so one drag or fling yields one event.
            TrackUtils.track(TrackBjFeedSlip())
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
