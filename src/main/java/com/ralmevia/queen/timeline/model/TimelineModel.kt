package com.ralmevia.queen.timeline.model

import com.ralmevia.common.base.BaseEntity
import com.ralmevia.common.network.rsp.RspQueenData
import com.ralmevia.queen.timeline.TimelineContract
import com.ralmevia.queen.timeline.TimelineNetManager
import com.ralmevia.queen.timeline.entity.TimelineRecEntity
import rx.Observable

/**
 * 动态列表数据：请求推荐动态，记住翻页用的最后一个帖子 id
 */
class TimelineModel : TimelineContract.ITimelineModel {

    /**
     * Only stored and returned here; requestTimelineList neither reads nor updates it, so callers
     * must save it themselves.
     */
    private var lastPostId = 0L

    fun getLastPostId(): Long = lastPostId

    fun saveLastPostId(postId: Long) {
        lastPostId = postId
    }

    /**
     * The same request as requestRecList.
     */
    fun requestTimelineList(lastPostId: Long): Observable<RspQueenData<TimelineRecEntity>> = requestRecList(lastPostId)

    override fun postLike(post_id: Long, create_uid: Int): Observable<RspQueenData<BaseEntity>> {
        return TimelineNetManager.postLike(post_id, create_uid)
    }

    override fun requestRecList(last_id: Long): Observable<RspQueenData<TimelineRecEntity>> {
        return TimelineNetManager.recPostList(last_id)
    }
}
