/*
 * Defines the model, view and presenter contracts for two friend features: a friend list with an
 * unread count, and adding a friend after showing a tip. Model methods return rx Observables of
 * RspQueenDefault responses, and view methods take the unwrapped results or error details.
 */
package com.ralmevia.queen.relation

import com.ralmevia.common.base.BaseEntity
import com.ralmevia.common.network.rsp.RspQueenDefault
import com.ralmevia.queen.base.BasePresenter
import com.ralmevia.queen.relation.entity.FriendListEntity
import com.ralmevia.queen.relation.entity.FriendUnReadEntity
import com.ralmevia.queen.relation.entity.RelationConfigEntity
import rx.Observable

interface FriendContract {

    interface FriendListModel {
        fun getUnReadNum(): Observable<RspQueenDefault<FriendUnReadEntity>>
        /**
         * Takes the same count and lastPeerid arguments as the presenter's rspFriendListData.
         */
        fun getFriendListData(count: Int, lastPeerid: Int): Observable<RspQueenDefault<FriendListEntity>>
    }

    interface FriendListView {
        /**
         * The list entity is nullable, so implementations must handle a null result.
         */
        fun rspResultData(isFirst: Boolean, friendListEntities: FriendListEntity?)
        fun getUnReadNum(friendUnReadEntity: FriendUnReadEntity)
    }

    interface FriendListPresenter : BasePresenter {
        fun rspFriendListData(count: Int, lastPeerid: Int)
        fun getUnReadNum()
    }

    //好友
    interface FriendModel{
        fun requestAddFriendTip(): Observable<RspQueenDefault<RelationConfigEntity>>
        fun addFriend(uid: Int): Observable<RspQueenDefault<BaseEntity>>
    }

    interface FriendAddTipView {
        /**
         * The tip is nullable and may be absent.
         */
        fun requestAddFriendTipSuccess(tip: String?)
        fun addFriendSuccess()
        /**
         * Failures report both the error code and its message.
         */
        fun addFriendFail(errorCode: Int, errorMsg: String)
    }

    interface FriendPresenter : BasePresenter {
        fun requestAddFriendTip()
        fun addFriend(uid: Int)
    }
}
