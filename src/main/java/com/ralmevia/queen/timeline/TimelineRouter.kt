/*
 * Opens the timeline screens and shows the timeline bottom-sheet dialogs. Overloads taking raw ids
 * build a Timeline holding only post_id and uid and hand it to the Timeline overloads, which put
 * it in an Intent for TimelineDetailActivity under "TIMELINE". When a comment id is given, that
 * comment is fetched through TimelineNetManager first, and TimelineCommentCallback then picks
 * which detail overload to start. The dialog helpers put a custom view into a BottomSheetDialog
 * with a transparent container.
 */
package com.ralmevia.queen.timeline

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.support.design.widget.BottomSheetDialog
import android.view.ViewGroup
import com.ralmevia.queen.timeline.activity.ReleaseDynamicActivity
import com.ralmevia.queen.timeline.activity.TimelineDetailActivity
import com.ralmevia.queen.timeline.activity.TimelineNoticeActivity
import com.ralmevia.queen.timeline.entity.Timeline
import com.ralmevia.queen.timeline.entity.TimelineCommentDetail
import com.ralmevia.queen.timeline.view.MoreOtherView
import com.ralmevia.queen.timeline.view.TimelineDeleteView

object TimelineRouter {

    /**
     * Every other Timeline field keeps whatever default Timeline() gives it.
     */
    fun openTimelineDetail(context: Context, postId: Long, uid: Int) {
        val timeline = Timeline()
        timeline.post_id = postId
        timeline.uid = uid
        openTimelineDetail(context, timeline)
    }

    fun openTimelineComment(context: Context, postId: Long, uid: Int) {
        val timeline = Timeline()
        timeline.post_id = postId
        timeline.uid = uid
        openTimelineComment(context, timeline)
    }

    fun openTimelineDetail(context: Context, postId: Long, uid: Int, commentId: Long) {
        val timeline = Timeline()
        timeline.post_id = postId
        timeline.uid = uid

        // Without a comment id the detail opens directly; otherwise the comment is fetched first
        if(commentId == 0L) {
            openTimelineDetail(context, timeline)
            return
        }

        // The screen opens only when the fetch emits a response, not right away; the callback then
        // opens it with or without the comment.
        TimelineNetManager.commentGetOne(postId, commentId)
            .doOnNext(TimelineCommentCallback(context, timeline))
            .subscribe()
    }

    fun openTimelineDetail(context: Context, timeline: Timeline) {
        val intent = Intent(context, TimelineDetailActivity::class.java)
        intent.putExtra("TIMELINE", timeline)
        context.startActivity(intent)
    }

    fun openTimelineComment(context: Context, timeline: Timeline) {
        val intent = Intent(context, TimelineDetailActivity::class.java)
        intent.putExtra("TIMELINE", timeline)
        // Same activity and "TIMELINE" extra as openTimelineDetail; the NEED_COMMENT flag is the
        // only difference.
        intent.putExtra("NEED_COMMENT", true)
        context.startActivity(intent)
    }

    fun openTimelineDetail(context: Context, timeline: Timeline, detail: TimelineCommentDetail?) {
        val intent = Intent(context, TimelineDetailActivity::class.java)
        intent.putExtra("TIMELINE", timeline)
        // This changes the caller's object before it goes into the intent; for a null detail the
        // flag is skipped and "COMMENT" is put as null.
        detail?.isTemporary = true
        intent.putExtra("COMMENT", detail)
        context.startActivity(intent)
    }

    fun showMoreDialog(context: Context, uid: Int, postId: Long, type: String, commentId: Long) {
        val dialog = BottomSheetDialog(context)
        val moreOtherView = MoreOtherView(context)
        moreOtherView.setDialog(dialog)
        moreOtherView.setData(uid, postId, type, commentId)
        dialog.setContentView(moreOtherView)
        // After setContentView the view sits in the sheet's container, so its parent is read here
        // and made transparent, leaving only the custom view's own background visible.
        val parent = moreOtherView.parent as ViewGroup
        parent.setBackgroundColor(Color.TRANSPARENT)
        dialog.show()
    }

    fun showDeleteDialog(context: Context, uid: Int, postId: Long) {
        val dialog = BottomSheetDialog(context)
        val deleteView = TimelineDeleteView(context)
        deleteView.setDialog(dialog)
        deleteView.setData(uid, postId)
        dialog.setContentView(deleteView)
        // Same transparent-container step as in showMoreDialog.
        val parent = deleteView.parent as ViewGroup
        parent.setBackgroundColor(Color.TRANSPARENT)
        dialog.show()
    }

    fun openDynamicRelease(context: Context) {
        val intent = Intent(context, ReleaseDynamicActivity::class.java)
        // NEW_TASK lets this start from a Context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    fun openTimelineNotice(context: Context) {
        // No flags are added, unlike openDynamicRelease, so the context has to be one that can
        // start activities as it is.
        context.startActivity(Intent(context, TimelineNoticeActivity::class.java))
    }
}
