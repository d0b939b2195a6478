/*
 * Implements the watch-me model: the unread-count and list requests go directly to
 * WatchMeNetManager and return its Observables, while two mutable lists hold items for callers to
 * store and read.
 */
package com.ralmevia.queen.vip.model

import com.ralmevia.common.network.rsp.RspQueenData
import com.ralmevia.common.network.rsp.RspQueenDefault
import com.ralmevia.queen.vip.WatchMeContract
import com.ralmevia.queen.vip.WatchMeNetManager
import com.ralmevia.queen.vip.entity.WatchMeCountEntity
import com.ralmevia.queen.vip.entity.WatchMeItemEntity
import com.ralmevia.queen.vip.entity.WatchMeListEntity
import rx.Observable

/**
 * Description: 谁看过我 model
 *
 */
class WatchMeModelImpl : WatchMeContract.WatchMeModel {

    /**
     * 谁看过我 列表
     */
    var watchMeList: ArrayList<WatchMeItemEntity> = ArrayList()
        set(value) {
            // The setter only stores the value, so the list is replaced by reference, not copied.
            field = value
        }

    /**
     * 我看过谁 列表
     */
    var watchYouList: ArrayList<WatchMeItemEntity> = ArrayList()
        set(value) {
            field = value
        }

    override fun getUnreadCount(): Observable<RspQueenDefault<WatchMeCountEntity>> {
        return WatchMeNetManager.getUnreadCount()
    }

    /**
     * All three arguments are forwarded unchanged, with no checks here.
     */
    override fun reqWatchList(watch_type: Int, seq_id: Int, score_id: Int): Observable<RspQueenData<WatchMeListEntity>> {
        return WatchMeNetManager.getWatchList(watch_type, seq_id, score_id)
    }

}
