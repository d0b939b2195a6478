package com.ralmevia.queen.timeline.model

import android.content.Intent
import com.ralmevia.common.base.BaseEntity
import com.ralmevia.common.network.rsp.RspQueenData
import com.ralmevia.queen.timeline.TimelineContract
import com.ralmevia.queen.timeline.TimelineNetManager
import com.ralmevia.queen.timeline.entity.Timeline
import com.ralmevia.queen.timeline.entity.TimelineCommentDetail
import com.ralmevia.queen.timeline.entity.TimelineCommentRsp
import com.ralmevia.queen.timeline.entity.TimelineDetail
import rx.Observable

/**
 * 动态详情数据：帖子来自启动详情页的 Intent（"TIMELINE"、"NEED_COMMENT"、"COMMENT"），请求都针对这个帖子
 */
class TimelineDetailModel : TimelineContract.ITimelineDetailModel {

    /**
     * Without a "TIMELINE" extra the post stays as TimelineDetail() left it, and every request
     * below uses its post_id and uid.
     */
    var timelineDetail = TimelineDetail()
    var needComment = false
    var commentDetail: TimelineCommentDetail? = null

    /**
     * Must run before any request, since they all read the post set here.
     */
    override fun initDetailData(intent: Intent) {
        val timeline = intent.getParcelableExtra<Timeline>("TIMELINE")
        if (timeline != null) {
            timelineDetail.post = timeline
        }
        needComment = intent.getBooleanExtra("NEED_COMMENT", false)
        // Null when the intent carries no "COMMENT" extra.
        commentDetail = intent.getParcelableExtra("COMMENT")
    }

    override fun postLike(): Observable<RspQueenData<BaseEntity>> {
        // A like names both the post and its author's uid.
        return TimelineNetManager.postLike(timelineDetail.post.post_id, timelineDetail.post.uid)
    }

    override fun commentCreate(param: TimelineNetManager.CommentCreateParam): Observable<RspQueenData<TimelineCommentDetail>> {
        return TimelineNetManager.commentCreate(param)
    }

    override fun commentsGet(lastCommentId: Long): Observable<RspQueenData<TimelineCommentRsp>> {
        return TimelineNetManager.commentsGet(timelineDetail.post.post_id, lastCommentId)
    }

    override fun postDetail(): Observable<RspQueenData<TimelineDetail>> {
        return TimelineNetManager.postDetail(timelineDetail.post.post_id, timelineDetail.post.uid)
    }
}
