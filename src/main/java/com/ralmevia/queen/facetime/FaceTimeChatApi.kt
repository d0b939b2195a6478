/*
 * Wraps the call-signalling requests (placing a call, cancel or hang-up, ACK, answer, heartbeat,
 * hang-up polling, weak-network notice and existence check) as POSTs through HttpWorkerWrapper.
 * Each method fills a private ParamEntity subclass, and that subclass's annotation picks the
 * endpoint by urlKey and builds the URL with InkeDefaultURLBuilder. The method then pairs the
 * param with a response holder for the expected entity type, passes cache flag 0 and casts the
 * returned Observable. Only the two call-starting methods take an Int peer id; every other request
 * is keyed by a Long call id. The object holds no state between requests.
 */
package com.ralmevia.queen.facetime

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

object FaceTimeChatApi {

    /**
     * Unlike the call-id methods, which use RspQueenDefault, this parses the reply through an
     * RspQueenData holder for LinkInfo.
     */
    fun chatCall(peerId: Int): Observable<RspQueenDefault<LinkInfo>> {    //呼叫
        val param = MessageFaceTimeCallParam()
        param.peer_id = peerId

        val data = RspQueenData(LinkInfo::class.java)
        // 0 = no cache
        return HttpWorkerWrapper.post(param, data, 0.toByte()) as Observable<RspQueenDefault<LinkInfo>>
    }

    /**
     * Sends exactly the same request as chatCall: the same MessageFaceTimeCallParam and endpoint,
     * the same peer_id field and the same LinkInfo holder. Callers therefore get the same reply
     * whichever of the two they use.
     */
    fun chatFaceTime(peerId: Int): Observable<RspQueenDefault<LinkInfo>> {    //快速Facetime
        val param = MessageFaceTimeCallParam()
        param.peer_id = peerId

        val data = RspQueenData(LinkInfo::class.java)
        return HttpWorkerWrapper.post(param, data, 0.toByte()) as Observable<RspQueenDefault<LinkInfo>>
    }


    /**
     * This and the other BaseEntity methods parse the reply only as BaseEntity, so callers get no
     * typed payload back, only the wrapper.
     */
    fun chatCallUnLine(callId: Long): Observable<RspQueenDefault<BaseEntity>> {  // 取消/挂断
        val param = MessageCallUnLineParam()
        param.call_id = callId

        val rqd = RspQueenDefault(BaseEntity::class.java)
        return HttpWorkerWrapper.post(param, rqd, 0.toByte()) as Observable<RspQueenDefault<BaseEntity>>
    }

    fun chatCallACK(callId: Long): Observable<RspQueenDefault<BaseEntity>> {    //ACK
        val param = MessageCallACKParam()
        param.call_id = callId

        val rqd = RspQueenDefault(BaseEntity::class.java)
        return HttpWorkerWrapper.post(param, rqd, 0.toByte()) as Observable<RspQueenDefault<BaseEntity>>
    }

    fun chatCallAnswer(callId: Long): Observable<RspQueenDefault<BaseEntity>> {  //接听
        val param = MessageCallAnswerParam()
        param.call_id = callId

        val rqd = RspQueenDefault(BaseEntity::class.java)
        return HttpWorkerWrapper.post(param, rqd, 0.toByte()) as Observable<RspQueenDefault<BaseEntity>>
    }


    /**
     * The parameters are stream status first, then call id. A call site that swaps two integer
     * literals still compiles, because a literal such as 5 is accepted as both Int and Long. The
     * two values would then be sent under the wrong fields.
     */
    fun chatCallHeart(stream_status: Int, callId: Long): Observable<RspQueenDefault<LinkHeartResult>> {    //心跳
        val param = MessageCallHeartParam()
        param.call_id = callId
        param.stream_status = stream_status

        val rqd = RspQueenDefault(LinkHeartResult::class.java)
        return HttpWorkerWrapper.post(param, rqd, 0.toByte()) as Observable<RspQueenDefault<LinkHeartResult>>
    }

    /**
     * Reuses LinkHeartResult, so one result type covers both the heartbeat reply and this hang-up
     * query. A change to that entity affects both methods.
     */
    fun chatCallHangUp(callId: Long): Observable<RspQueenDefault<LinkHeartResult>> {   //轮训查询被叫方是否挂断
        val param = MessageCallHangUpParam()
        param.call_id = callId

        val rqd = RspQueenDefault(LinkHeartResult::class.java)
        return HttpWorkerWrapper.post(param, rqd, 0.toByte()) as Observable<RspQueenDefault<LinkHeartResult>>
    }

    fun chatWeakNet(callId: Long): Observable<RspQueenDefault<BaseEntity>> {   //网差提示
        val param = MessageCallWeakParam()
        param.call_id = callId

        val rqd = RspQueenDefault(BaseEntity::class.java)
        return HttpWorkerWrapper.post(param, rqd, 0.toByte()) as Observable<RspQueenDefault<BaseEntity>>
    }

    /**
     * Only this method parses into LinkChatExistsResult, so checking whether a call still exists
     * means reading that entity's fields.
     */
    fun chatCallExists(callId: Long): Observable<RspQueenDefault<LinkChatExistsResult>> {   //判断通话是否存在
        val param = MessageRoomExistsParam()
        param.call_id = callId

        val rqd = RspQueenDefault(LinkChatExistsResult::class.java)
        return HttpWorkerWrapper.post(param, rqd, 0.toByte()) as Observable<RspQueenDefault<LinkChatExistsResult>>
    }

    /**
     * Each private param class binds exactly one urlKey. The object's methods are the only place
     * these classes are built, because they are private.
     */
    @ParamBuilderAnnotations.ParamRequest(urlKey = "MESSAGE_FACETIME_CALL", enabled = false, builder = InkeDefaultURLBuilder::class)
    private class MessageFaceTimeCallParam : ParamEntity() {
        var peer_id: Int = 0
    }

    @ParamBuilderAnnotations.ParamRequest(urlKey = "MESSAGE_FACETIME_UNLINE", enabled = false, builder = InkeDefaultURLBuilder::class)
    private class MessageCallUnLineParam : ParamEntity() {
        var call_id: Long = 0
    }


    @ParamBuilderAnnotations.ParamRequest(urlKey = "MESSAGE_FACETIME_ACK", enabled = false, builder = InkeDefaultURLBuilder::class)
    private class MessageCallACKParam : ParamEntity() {
        var call_id: Long = 0
    }


    @ParamBuilderAnnotations.ParamRequest(urlKey = "MESSAGE_FACETIME_ANSWER", enabled = false, builder = InkeDefaultURLBuilder::class)
    private class MessageCallAnswerParam : ParamEntity() {
        var call_id: Long = 0
    }


    /**
     * The only param class with two fields; chatCallHeart assigns both before posting.
     */
    @ParamBuilderAnnotations.ParamRequest(urlKey = "MESSAGE_FACETIME_HEARTBEAT", enabled = false, builder = InkeDefaultURLBuilder::class)
    private class MessageCallHeartParam : ParamEntity() {
        var call_id: Long = 0
        var stream_status: Int = 0
    }


    @ParamBuilderAnnotations.ParamRequest(urlKey = "MESSAGE_FACETIME_HANG_UP", enabled = false, builder = InkeDefaultURLBuilder::class)
    private class MessageCallHangUpParam : ParamEntity() {
        var call_id: Long = 0
    }

    @ParamBuilderAnnotations.ParamRequest(urlKey = "MESSAGE_FACETIME_WEAKNET_NOTIFY", enabled = false, builder = InkeDefaultURLBuilder::class)
    private class MessageCallWeakParam : ParamEntity() {
        var call_id: Long = 0
    }


    /**
     * The id defaults to 0 until chatCallExists assigns it. The same holds for every call_id and
     * peer_id field here.
     */
    @ParamBuilderAnnotations.ParamRequest(urlKey = "MESSAGE_FACETIME_ROOM_EXISTS", enabled = false, builder = InkeDefaultURLBuilder::class)
    private class MessageRoomExistsParam : ParamEntity() {
        var call_id: Long = 0
    }
}
