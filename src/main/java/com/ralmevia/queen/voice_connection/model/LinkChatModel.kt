package com.ralmevia.queen.voice_connection.model

import com.ralmevia.common.user.entity.UserInfoEntity
import com.ralmevia.queen.voice_connection.entity.LinkInfo
import com.ralmevia.queen.voice_connection.service.LinkChatNetManager
import rx.Observable

/**
 * 私信语音通话的数据：通话信息与对方资料；请求都以当前通话的 call_id 发出。
 */
class LinkChatModel {

    private var linkInfo: LinkInfo? = null
    private var userInfo: UserInfoEntity? = null

    fun setLinkInfo(linkInfo: LinkInfo?) {
        this.linkInfo = linkInfo
    }

    fun getLinkInfo(): LinkInfo? {
        return linkInfo
    }

    fun setUserInfo(userInfo: UserInfoEntity?) {
        this.userInfo = userInfo
    }

    fun getUserInfo(): UserInfoEntity? {
        return userInfo
    }

    /**
     * The only request not tied to the current call. It takes the peer's id instead.
     */
    fun chatCall(peerId: Int): Observable<*> {
        return LinkChatNetManager.requestCall(peerId)
    }

    fun chatCallAck(): Observable<*> {
        return LinkChatNetManager.callAck(callId())
    }

    fun chatCallUnLine(): Observable<*> {
        return LinkChatNetManager.callUnLine(callId())
    }

    fun chatCallAnswer(): Observable<*> {
        return LinkChatNetManager.callAnswer(callId())
    }

    fun chatCallHangUp(): Observable<*> {
        return LinkChatNetManager.callHangUp(callId())
    }

    /**
     * After clearing, the call requests below go out with call_id 0.
     */
    fun clear() {
        linkInfo = null
        userInfo = null
    }

    private fun callId(): Long {
        // With no LinkInfo, or no id in it, 0 is sent as call_id.
        return linkInfo?.call_id ?: 0
    }
}
