package com.ralmevia.queen.voice_connection.service

import com.ralmevia.common.base.BaseEntity
import com.ralmevia.common.network.HttpWorkerWrapper
import com.ralmevia.common.network.builder.InkeDefaultURLBuilder
import com.ralmevia.common.network.rsp.RspQueenData
import com.ralmevia.common.network.rsp.RspQueenDefault
import com.ralmevia.queen.voice_connection.entity.LinkChatExistsResult
import com.ralmevia.queen.voice_connection.entity.LinkHeartResult
import com.ralmevia.queen.voice_connection.entity.LinkInfo
import com.quavatro.ingkee.network.builder.ParamBuilderAnnotations
import com.quavatro.ingkee.network.http.param.ParamEntity
import rx.Observable

/**
 * 私信语音通话 网络请求，与视频通话的 FaceTimeChatApi 一一对应。
 */
object LinkChatNetManager {

    /**
     * Starts a call to peerId. The LinkInfo in the reply carries the call_id used by the other
     * requests.
     */
    fun requestCall(peerId: Int): Observable<RspQueenDefault<LinkInfo>> {    //呼叫
        val param = MessageCallParam()
        param.peer_id = peerId
        // Parsed with RspQueenData and cast to the declared Observable type, unlike the others,
        // which are built on RspQueenDefault.
        return HttpWorkerWrapper.post(param, RspQueenData(LinkInfo::class.java), 0.toByte()) as Observable<RspQueenDefault<LinkInfo>>
    }

    /**
     * Ends or cancels the call with this id. The server is not asked first whether it still
     * exists.
     */
    fun callUnLine(callId: Long): Observable<RspQueenDefault<BaseEntity>> {  // 取消/挂断
        val param = MessageCallUnLineParam()
        param.call_id = callId
        return HttpWorkerWrapper.post(param, RspQueenDefault(BaseEntity::class.java), 0.toByte())
    }

    /**
     * Acknowledges the call id. It takes only the id and no other state.
     */
    fun callAck(callId: Long): Observable<RspQueenDefault<BaseEntity>> {    //ACK
        val param = MessageCallAckParam()
        param.call_id = callId
        return HttpWorkerWrapper.post(param, RspQueenDefault(BaseEntity::class.java), 0.toByte())
    }

    fun callAnswer(callId: Long): Observable<RspQueenDefault<BaseEntity>> {  //接听
        val param = MessageCallAnswerParam()
        param.call_id = callId
        return HttpWorkerWrapper.post(param, RspQueenDefault(BaseEntity::class.java), 0.toByte())
    }

    /**
     * Answers with a LinkHeartResult, the same type as the heartbeat.
     */
    fun callHangUp(callId: Long): Observable<RspQueenDefault<LinkHeartResult>> {   //查询被叫方是否挂断
        val param = MessageCallHangUpParam()
        param.call_id = callId
        return HttpWorkerWrapper.post(param, RspQueenDefault(LinkHeartResult::class.java), 0.toByte())
    }

    /**
     * stream_status is sent as given. Nothing here checks its range.
     */
    fun sendHeartbeat(stream_status: Int, callId: Long): Observable<RspQueenDefault<LinkHeartResult>> {    //心跳
        val param = MessageCallHeartParam()
        param.call_id = callId
        param.stream_status = stream_status
        return HttpWorkerWrapper.post(param, RspQueenDefault(LinkHeartResult::class.java), 0.toByte())
    }

    /**
     * Only tells the server the network is weak for this call. The reply is a plain BaseEntity.
     */
    fun reportNetWeak(callId: Long): Observable<RspQueenDefault<BaseEntity>> {   //网差提示
        val param = MessageCallWeakParam()
        param.call_id = callId
        return HttpWorkerWrapper.post(param, RspQueenDefault(BaseEntity::class.java), 0.toByte())
    }

    /**
     * Lets a caller check that a call id is still live before acting on it.
     */
    fun checkChatExists(callId: Long): Observable<RspQueenDefault<LinkChatExistsResult>> {   //判断通话是否存在
        val param = MessageRoomExistsParam()
        param.call_id = callId
        return HttpWorkerWrapper.post(param, RspQueenDefault(LinkChatExistsResult::class.java), 0.toByte())
    }

    /**
     * Each class below pairs one urlKey with the fields sent for it. Every call request except
     * this one has only call_id.
     */
    @ParamBuilderAnnotations.ParamRequest(urlKey = "MESSAGE_CALL", builder = InkeDefaultURLBuilder::class)
    private class MessageCallParam : ParamEntity() {
        var peer_id: Int = 0
    }

    @ParamBuilderAnnotations.ParamRequest(urlKey = "MESSAGE_CALL_UNLINE", builder = InkeDefaultURLBuilder::class)
    private class MessageCallUnLineParam : ParamEntity() {
        var call_id: Long = 0
    }

    @ParamBuilderAnnotations.ParamRequest(urlKey = "MESSAGE_CALL_ACK", builder = InkeDefaultURLBuilder::class)
    private class MessageCallAckParam : ParamEntity() {
        var call_id: Long = 0
    }

    @ParamBuilderAnnotations.ParamRequest(urlKey = "MESSAGE_CALL_ANSWER", builder = InkeDefaultURLBuilder::class)
    private class MessageCallAnswerParam : ParamEntity() {
        var call_id: Long = 0
    }

    @ParamBuilderAnnotations.ParamRequest(urlKey = "MESSAGE_CALL_HANG_UP", builder = InkeDefaultURLBuilder::class)
    private class MessageCallHangUpParam : ParamEntity() {
        var call_id: Long = 0
    }

    @ParamBuilderAnnotations.ParamRequest(urlKey = "MESSAGE_CALL_HEARTBEAT", builder = InkeDefaultURLBuilder::class)
    private class MessageCallHeartParam : ParamEntity() {
        var call_id: Long = 0
        var stream_status: Int = 0
    }

    @ParamBuilderAnnotations.ParamRequest(urlKey = "MESSAGE_CALL_WEAKNET_NOTIFY", builder = InkeDefaultURLBuilder::class)
    private class MessageCallWeakParam : ParamEntity() {
        var call_id: Long = 0
    }

    @ParamBuilderAnnotations.ParamRequest(urlKey = "MESSAGE_CALL_ROOM_EXISTS", builder = InkeDefaultURLBuilder::class)
    private class MessageRoomExistsParam : ParamEntity() {
        var call_id: Long = 0
    }
}
