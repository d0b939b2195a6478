/*
 * Implements FriendContract.FriendModel by forwarding each call to FriendNetManager and returning
 * its Observable without adding any operators.
 */
package com.ralmevia.queen.relation.model

import com.ralmevia.common.base.BaseEntity
import com.ralmevia.common.network.rsp.RspQueenDefault
import com.ralmevia.queen.relation.FriendContract
import com.ralmevia.queen.relation.FriendNetManager
import com.ralmevia.queen.relation.entity.RelationConfigEntity
import rx.Observable

class FriendModelImpl : FriendContract.FriendModel {

    override fun requestAddFriendTip(): Observable<RspQueenDefault<RelationConfigEntity>> {
        return FriendNetManager.requestAddFriendTip()
    }

    /**
     * The uid is passed through without any validation.
     */
    override fun addFriend(uid: Int): Observable<RspQueenDefault<BaseEntity>> {
        return FriendNetManager.addFriend(uid)
    }
}
