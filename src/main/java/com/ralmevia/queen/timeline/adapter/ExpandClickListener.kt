/*
 * Click listener that marks a feed item as expanded and has the holder expand its content. It then
 * reports a detail event carrying the post id, the poster uid and the token.
 */
package com.ralmevia.queen.timeline.adapter

import android.view.View
import com.ralmevia.queen.timeline.entity.TimelineDetail
import com.ralmevia.queen.tracker_report.TrackUtils
import com.ralmevia.track.codegen.TrackBjFeedlistDetail
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

internal class ExpandClickListener constructor(
        private val detail: TimelineDetail,
        private val holder: TimelineFeedAdapter.ViewHolder
) : View.OnClickListener {
    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    override fun onClick(v: View) {
        if (PatchProxy.proxy(arrayOf<Any>(v), this, patchRedirect, false, 8624, arrayOf<Class<*>>(View::class.java), Void::class.java).isSupported) {
            return
        }
        // The expanded flag lives on the detail itself, so it is set before the holder updates the
        // view from that same detail.
        detail.isExpand = true
        detail.isExpand = true
        holder.expandContent(detail)
        val bj_feedlist_detail = TrackBjFeedlistDetail()
        bj_feedlist_detail.feed_id = detail.post.post_id.toString()
        bj_feedlist_detail.uid = detail.post.uid.toString()
        bj_feedlist_detail.token = detail.token
        TrackUtils.track(bj_feedlist_detail)
    }
}
