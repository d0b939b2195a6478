package com.ralmevia.queen.relation

import com.ralmevia.common.base.BaseEntity
import com.ralmevia.common.network.HttpWorkerWrapper
import com.ralmevia.common.network.builder.InkeDefaultURLBuilder
import com.ralmevia.common.network.rsp.RspQueenDefault
import com.ralmevia.queen.relation.entity.FriendListEntity
import com.ralmevia.queen.relation.entity.RelationConfigEntity
import com.quavatro.ingkee.network.builder.ParamBuilderAnnotations
import com.quavatro.ingkee.network.http.param.ParamEntity
import rx.Observable

/**
 * Friend requests: the add-friend tip text, sending a friend request, and the users who added me.
 */
object FriendNetManager {

    fun requestAddFriendTip(): Observable<RspQueenDefault<RelationConfigEntity>> {
        return HttpWorkerWrapper.get(AddFriendTipParam(), RspQueenDefault(RelationConfigEntity::class.java), 0)
    }

    /**
     * uid is the user who receives the friend request.
     */
    fun addFriend(uid: Int): Observable<RspQueenDefault<BaseEntity>> {
        val param = AddFriendParam()
        param.uid = uid
        return HttpWorkerWrapper.post(param, RspQueenDefault(BaseEntity::class.java), 0)
    }

    /**
     * One page of the users who added me: count users from offset on.
     */
    fun getMyFans(count: Int, offset: Int): Observable<RspQueenDefault<FriendListEntity>> {
        // With count 20 and offset 40, the request asks for the third page of 20.
        val param = MyFansParam()
        param.count = count
        param.offset = offset
        return HttpWorkerWrapper.get(param, RspQueenDefault(FriendListEntity::class.java), 0)
    }

    /**
     * Read from the config center under the key add_friend_text.
     */
    @ParamBuilderAnnotations.ParamRequest(urlKey = "UNITE_CONFIG_CENTER_GET", builder = InkeDefaultURLBuilder::class)
    private class AddFriendTipParam : ParamEntity() {
        @JvmField
        var keys = "add_friend_text"
    }

    @ParamBuilderAnnotations.ParamRequest(urlKey = "RELATION_FRIEND_APPLY", builder = InkeDefaultURLBuilder::class)
    private class AddFriendParam : ParamEntity() {
        @JvmField
        var uid = 0
    }

    @ParamBuilderAnnotations.ParamRequest(urlKey = "RELATION_FRIEND_LIST", builder = InkeDefaultURLBuilder::class)
    private class MyFansParam : ParamEntity() {
        @JvmField
        var count = 0
        @JvmField
        var offset = 0
    }
}
