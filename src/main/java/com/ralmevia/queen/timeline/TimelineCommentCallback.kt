/*
 * Opens the timeline detail screen once a single-comment request answers, attaching the fetched
 * comment only when the response reports success.
 */
package com.ralmevia.queen.timeline

import android.content.Context
import com.ralmevia.common.network.rsp.RspQueenData
import com.ralmevia.queen.timeline.entity.Timeline
import com.ralmevia.queen.timeline.entity.TimelineCommentDetail
import rx.functions.Action1

class TimelineCommentCallback(private val context: Context,
                                private val timeline: Timeline) : Action1<RspQueenData<TimelineCommentDetail>> {
    override fun call(data: RspQueenData<TimelineCommentDetail>) {
        handleCommentResponse(data)
    }

    fun handleCommentResponse(data: RspQueenData<TimelineCommentDetail>) {
        // A failed response or a null result entity falls back to the plain detail screen, so the
        // post still opens without the comment.
        if (data.isSuccess && data.resultEntity != null) {
            TimelineRouter.openTimelineDetail(context, timeline, data.resultEntity)
        }
        else {
            TimelineRouter.openTimelineDetail(context, timeline)
        }
    }
}
