package com.ralmevia.queen.vip

import com.ralmevia.common.network.rsp.RspQueenData
import com.ralmevia.common.network.rsp.RspQueenDefault
import com.ralmevia.queen.base.BasePresenter
import com.ralmevia.queen.vip.entity.WatchMeCountEntity
import com.ralmevia.queen.vip.entity.WatchMeListEntity
import rx.Observable

/**
 * Presenter, model and view of the "who viewed me / whom I viewed" lists. watch_type 1 lists who
 * viewed me, 2 whom I viewed.
 */
interface WatchMeContract {

    interface WatchMePresenter : BasePresenter {
        fun setWatchMeView(view: WatchMeView)

        /**
         * seq_id 0 asks for the first page. Later pages pass the previous page's seq_id and the
         * score_id of its last item.
         */
        fun reqWatchList(watch_type: Int, seq_id: Int, score_id: Int)

        fun getUnreadCount()
    }

    interface WatchMeModel {
        fun getUnreadCount(): Observable<RspQueenDefault<WatchMeCountEntity>>

        fun reqWatchList(watch_type: Int, seq_id: Int, score_id: Int): Observable<RspQueenData<WatchMeListEntity>>
    }

    interface WatchMeView {
        /**
         * isFirst is true for the first page (seq_id 0), which replaces the list.
         */
        fun reqWatchListResult(isFirst: Boolean, watchMeEntity: WatchMeListEntity)

        /**
         * The view hears only of a successful response whose data is not null.
         */
        fun getUnreadCount(entity: WatchMeCountEntity.WatchMeCountDataEntity)
    }
}
