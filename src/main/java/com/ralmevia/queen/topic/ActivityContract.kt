package com.ralmevia.queen.topic

import com.ralmevia.common.network.rsp.RspQueenDefault
import com.ralmevia.queen.base.BasePresenter
import com.ralmevia.queen.topic.entity.ActivityEntity
import com.ralmevia.queen.topic.entity.ActivityRspEntity
import rx.Observable

/**
 * 活动详情
 */
interface ActivityContract {

    interface ActivityView {
        /**
         * Receives the activity info the presenter has loaded.
         */
        fun refreshView(activityInfo: ActivityEntity)
    }

    interface ActivityPresenter : BasePresenter {
        fun setActivityView(activityView: ActivityView)

        fun requestActivityInfo(activityId: Long)

        /**
         * Null when no activity info is held.
         */
        fun getActivityInfo(): ActivityEntity?
    }

    interface ActivityModel {
        fun requestActivityInfo(activityId: Long): Observable<RspQueenDefault<ActivityRspEntity>>

        fun getActivityInfo(): ActivityEntity?

        fun setActivityInfo(activityInfo: ActivityEntity)
    }
}
