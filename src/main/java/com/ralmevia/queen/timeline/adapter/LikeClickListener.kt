/*
 * Handles a like tap on a feed item. It ignores the tap when there is no post or the post is
 * already liked. Otherwise it marks the post liked, plays the holder's like animation, sends the
 * like request, shows the incremented count and reports a like event. When the animation finishes,
 * its callback hides the animated view and shows the static like image in the selected state.
 */
package com.ralmevia.queen.timeline.adapter

import android.view.View
import com.ralmevia.queen.timeline.TimelineNetManager
import com.ralmevia.queen.timeline.entity.TimelineDetail
import com.ralmevia.queen.tracker_report.TrackUtils
import com.ralmevia.track.codegen.TrackBjFeedlistLike
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.opensource.svgaplayer.SVGACallback

internal class LikeClickListener constructor(
        private val detail: TimelineDetail,
        private val holder: TimelineFeedAdapter.ViewHolder
) : View.OnClickListener {
    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    override fun onClick(v: View) {
        if (PatchProxy.proxy(arrayOf<Any>(v), this, patchRedirect, false, 8603, arrayOf<Class<*>>(View::class.java), Void::class.java).isSupported) {
            return
        }
        if (detail.post == null || detail.post.isLike) {
            return
        }
        detail.post.like_status = 1
        holder.animLike()
        holder.likeSvga.setCallback(object : SVGACallback {
            var patchRedirect: ChangeQuickRedirect? = null
            override fun onFinished() {
                if (PatchProxy.proxy(emptyArray(), this, patchRedirect, false, 8573, arrayOf<Class<*>>(), Void::class.java).isSupported) {
                    return
                }
                holder.likeSvga.setVisibility(View.INVISIBLE)
                holder.likeImage.setVisibility(View.VISIBLE)
                holder.likeImage.setSelected(true)
            }

            override fun onStep(i: Int, d: Double) {}
            override fun onPause() {}
            override fun onRepeat() {}
        })
        // The request is subscribed without handlers, so the liked state and count set here do not
        // wait for or depend on the response.
        TimelineNetManager.postLike(detail.post.post_id, detail.post.uid).subscribe()
        // The shown count is one more than like_num, so 41 is displayed as 42; like_num itself is
        // not changed here.
        val like = detail.post.like_num + 1
        holder.likeTv.text = holder.formatNum(like)
        // 点击使用户like某个post事件（feedist_like)
        val bj_feedlist_like = TrackBjFeedlistLike()
        if (detail.post != null) {
            bj_feedlist_like.feed_id = detail.post.post_id.toString()
            bj_feedlist_like.uid = detail.post.uid.toString()
        }
        bj_feedlist_like.token = detail.token
        TrackUtils.track(bj_feedlist_like)
    }
}
