/*
 * Supplies intimacy data: three calls forward a peer id to ChatNetManager and hand back its Rx
 * Observable unchanged, while the peer's user info and the closeness entity are only held in
 * memory by setters and read back by getters. No network call here fills either stored field, so
 * getPeerUserInfo and getClosenessInfo return null until the matching setter has run. Each setter
 * replaces the previous value, null included. Each network method first lets a Robust patch take
 * over.
 */
package com.ralmevia.queen.chat.model

import com.ralmevia.common.base.BaseEntity
import com.ralmevia.common.network.rsp.RspQueenData
import com.ralmevia.common.user.entity.UserInfoEntity
import com.ralmevia.queen.chat.ChatNetManager
import com.ralmevia.queen.chat.IntimacyContract
import com.ralmevia.queen.chat.entity.GuardAngelDetail
import com.ralmevia.queen.chat.entity.IntimacyEntity
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import rx.Observable

class IntimacyModel : IntimacyContract.IntimacyModel {

    /**
     * Holds the last value passed to setPeerUserInfo; null until then.
     */
    private var userInfo: UserInfoEntity? = null
    /**
     * Read by getClosenessInfo and written only by setClosenessInfo, not by getIntimacyInfo.
     */
    private var intimacy: IntimacyEntity? = null

    companion object {
        // Hot-fix redirect slot used by Robust patches
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null

    }
    override fun getIntimacyInfo(peerId: Int, queryType: Int): Observable<RspQueenData<IntimacyEntity>> {
        val result: PatchProxyResult = PatchProxy.proxy(
                arrayOf<Any?>(peerId, queryType),
                this,
                patchRedirect,
                false,
                6873,
                arrayOf<Class<*>>(Int::class.javaObjectType, Int::class.javaObjectType),
                Observable::class.java
        )
        if (result.isSupported) {
            // The cast is unchecked, so a patch must return an Observable of the right payload
            // type.
            return result.result as Observable<RspQueenData<IntimacyEntity>>
        }
        // peerId and queryType are passed through unchanged, and the Observable is returned
        // without subscribing to it.
        return ChatNetManager.getIntimacyInfo(peerId, queryType)
    }

    override fun intimacyConfirm(peerId: Int): Observable<RspQueenData<BaseEntity>> {
        val result: PatchProxyResult = PatchProxy.proxy(
                arrayOf<Any?>(peerId),
                this,
                patchRedirect,
                false,
                6874,
                arrayOf<Class<*>>(Int::class.javaObjectType),
                Observable::class.java
        )
        if (result.isSupported) {
            return result.result as Observable<RspQueenData<BaseEntity>>
        }
        return ChatNetManager.intimacyConfirm(peerId)
    }

    override fun setPeerUserInfo(userInfo: UserInfoEntity?) {
        this.userInfo = userInfo
    }

    override fun getPeerUserInfo(): UserInfoEntity? {
        return this.userInfo
    }

    override fun getClosenessInfo(): IntimacyEntity? {
        return this.intimacy
    }

    override fun getGuardAngelDetail(peerId: Int): Observable<RspQueenData<GuardAngelDetail>> {
        val result: PatchProxyResult = PatchProxy.proxy(
                arrayOf<Any?>(peerId),
                this,
                patchRedirect,
                false,
                6875,
                arrayOf<Class<*>>(Int::class.javaObjectType),
                Observable::class.java
        )
        if (result.isSupported) {
            return result.result as Observable<RspQueenData<GuardAngelDetail>>
        }
        return ChatNetManager.getGuardAngelDetail(peerId)
    }

    override fun setClosenessInfo(intimacy: IntimacyEntity?) {
        this.intimacy = intimacy
    }
}
