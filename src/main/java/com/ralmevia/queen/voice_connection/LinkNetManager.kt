package com.ralmevia.queen.voice_connection

import com.ralmevia.common.base.BaseEntity
import com.ralmevia.common.network.HttpWorkerWrapper
import com.ralmevia.common.network.builder.InkeDefaultURLBuilder
import com.ralmevia.common.network.rsp.RspQueenData
import com.ralmevia.common.network.rsp.RspQueenDefault
import com.ralmevia.queen.voice_connection.entity.LinkAssistantEntity
import com.ralmevia.queen.voice_connection.entity.LinkFreeTimeEntity
import com.ralmevia.queen.voice_connection.entity.LinkHangupToast
import com.ralmevia.queen.voice_connection.entity.LinkMatchDesRspEntity
import com.ralmevia.queen.voice_connection.entity.LinkUserLabel
import com.ralmevia.queen.voice_connection.entity.MatchInfoEntity
import com.ralmevia.queen.voice_connection.entity.MatchLeftCountRspEntity
import com.ralmevia.queen.voice_connection.entity.MatchStartRspEntity
import com.ralmevia.queen.voice_connection.love_cat.entity.CatDispatchFailReason
import com.quavatro.ingkee.network.builder.ParamBuilderAnnotations
import com.quavatro.ingkee.network.http.param.ParamEntity
import rx.Observable

/**
 * 1v1语音匹配 网络请求
 *
 * Each param class maps one url key; its field names are sent as the request's parameter names.
 */
class LinkNetManager {

    /**
     * Every request builds a new param object, so no parameter values carry over from one call to
     * the next.
     */
    companion object {

        /**
         * 剩余免费匹配次数
         */
        fun requestLeftCount(): Observable<RspQueenDefault<MatchLeftCountRspEntity>> {
            // Every request here passes the same trailing 0.toByte(); pass the same value in new
            // requests.
            return HttpWorkerWrapper.get(MatchLeftCountParam(), RspQueenDefault(MatchLeftCountRspEntity::class.java), 0.toByte())
        }

        /**
         * 开始匹配：服务端检查后加入匹配队列，结果（匹配成功/失败）由长连接消息下发
         */
        fun tryStartMatch(startIfSuccess: Int): Observable<RspQueenDefault<MatchStartRspEntity>> {
            val param = MatchStartParam()
            param.start_if_success = startIfSuccess
            return HttpWorkerWrapper.post(param, RspQueenDefault(MatchStartRspEntity::class.java), 0.toByte())
        }

        /**
         * 派单匹配：接起 schedule_id 指定的派单
         */
        fun catTryStartMatch(schedule_id: Long): Observable<RspQueenDefault<MatchStartRspEntity>> {
            val param = MatchCatStartParam()
            param.schedule_id = schedule_id
            return HttpWorkerWrapper.post(param, RspQueenDefault(MatchStartRspEntity::class.java), 0.toByte())
        }

        /**
         * 匹配中的轮播文案
         */
        fun requestMatchDes(): Observable<RspQueenDefault<LinkMatchDesRspEntity>> {
            return HttpWorkerWrapper.get(MatchDesParam(), RspQueenDefault(LinkMatchDesRspEntity::class.java), 0.toByte())
        }

        /**
         * 停止匹配：离开匹配队列
         */
        fun stopMatch(): Observable<RspQueenDefault<BaseEntity>> {
            // Link1V1Activity.onDestroy also calls this directly, without the presenter, to leave
            // the queue when the screen closes while still matching.
            return HttpWorkerWrapper.post(MatchStopParam(), RspQueenDefault(BaseEntity::class.java), 0.toByte())
        }

        /**
         * 通话中加好友/喜欢
         */
        fun updateRelation(peerId: Int?, callId: Long?): Observable<RspQueenDefault<BaseEntity>> {
            val param = MatchRelationParam()
            // A null peerId or callId is sent as 0, not left out, because both fields are non-null
            // and default to 0.
            param.peer_id = peerId ?: 0
            param.call_id = callId ?: 0
            return HttpWorkerWrapper.post(param, RspQueenDefault(BaseEntity::class.java), 0.toByte())
        }

        /**
         * 免费通话时长的提示
         */
        fun getVoiceFreeTimeConfig(): Observable<RspQueenData<LinkFreeTimeEntity>> {
            // This request and the ones after it are wrapped in RspQueenData, while the match
            // requests above use RspQueenDefault. The declared return type must match the wrapper
            // passed here.
            return HttpWorkerWrapper.get(MatchFreeTimeParam(), RspQueenData(LinkFreeTimeEntity::class.java), 0.toByte())
        }

        /**
         * 通话页的匹配信息文案
         */
        fun getMatchCallInfo(): Observable<RspQueenData<MatchInfoEntity>> {
            return HttpWorkerWrapper.get(MatchCallInfoParam(), RspQueenData(MatchInfoEntity::class.java), 0.toByte())
        }

        /**
         * 挂断前的挽留文案
         */
        fun requestHangupToast(): Observable<RspQueenData<LinkHangupToast>> {
            return HttpWorkerWrapper.get(MatchHangupToastParam(), RspQueenData(LinkHangupToast::class.java), 0.toByte())
        }

        /**
         * 派单失败的原因
         */
        fun requestCatDispatchFailReason(): Observable<RspQueenData<CatDispatchFailReason>> {
            return HttpWorkerWrapper.get(MatchDispatchFailParam(), RspQueenData(CatDispatchFailReason::class.java), 0.toByte())
        }

        /**
         * 对方的标签
         */
        fun requestUserLabels(id: Int): Observable<RspQueenData<LinkUserLabel>> {
            val param = MatchUserLabelsParam()
            param.peer_id = id
            return HttpWorkerWrapper.get(param, RspQueenData(LinkUserLabel::class.java), 0.toByte())
        }

        /**
         * 聊天助手的话题
         */
        fun requestAssistantTips(): Observable<RspQueenData<LinkAssistantEntity>> {
            return HttpWorkerWrapper.get(MatchAssistantParam(), RspQueenData(LinkAssistantEntity::class.java), 0.toByte())
        }
    }

    /**
     * The urlKey string picks the endpoint through InkeDefaultURLBuilder, so renaming a key
     * changes which request is sent. Each key is used by exactly one param class here.
     */
    @ParamBuilderAnnotations.ParamRequest(urlKey = "MATCH_LEFT_COUNT", builder = InkeDefaultURLBuilder::class)
    private class MatchLeftCountParam : ParamEntity()

    @ParamBuilderAnnotations.ParamRequest(urlKey = "MATCH_START", builder = InkeDefaultURLBuilder::class)
    private class MatchStartParam : ParamEntity() {
        /**
         * Field names go out as the request's parameter names, so keep them snake_case.
         * Link1V1Activity passes 1 when it starts matching; 0 is the default.
         */
        var start_if_success: Int = 0
    }

    @ParamBuilderAnnotations.ParamRequest(urlKey = "MATCH_CAT_START", builder = InkeDefaultURLBuilder::class)
    private class MatchCatStartParam : ParamEntity() {
        var schedule_id: Long = 0
    }

    @ParamBuilderAnnotations.ParamRequest(urlKey = "MATCH_DESC", builder = InkeDefaultURLBuilder::class)
    private class MatchDesParam : ParamEntity()

    @ParamBuilderAnnotations.ParamRequest(urlKey = "MATCH_STOP", builder = InkeDefaultURLBuilder::class)
    private class MatchStopParam : ParamEntity()

    @ParamBuilderAnnotations.ParamRequest(urlKey = "MATCH_RELATION_UPDATE", builder = InkeDefaultURLBuilder::class)
    private class MatchRelationParam : ParamEntity() {
        /**
         * peer_id is an Int and call_id a Long, the same types as LinkInfo's fields.
         */
        var peer_id: Int = 0
        var call_id: Long = 0
    }

    @ParamBuilderAnnotations.ParamRequest(urlKey = "MATCH_FREE_TIME_CONFIG", builder = InkeDefaultURLBuilder::class)
    private class MatchFreeTimeParam : ParamEntity()

    @ParamBuilderAnnotations.ParamRequest(urlKey = "MATCH_CALL_INFO", builder = InkeDefaultURLBuilder::class)
    private class MatchCallInfoParam : ParamEntity()

    @ParamBuilderAnnotations.ParamRequest(urlKey = "MATCH_HANGUP_TOAST", builder = InkeDefaultURLBuilder::class)
    private class MatchHangupToastParam : ParamEntity()

    @ParamBuilderAnnotations.ParamRequest(urlKey = "MATCH_DISPATCH_FAIL_REASON", builder = InkeDefaultURLBuilder::class)
    private class MatchDispatchFailParam : ParamEntity()

    @ParamBuilderAnnotations.ParamRequest(urlKey = "MATCH_USER_LABELS", builder = InkeDefaultURLBuilder::class)
    private class MatchUserLabelsParam : ParamEntity() {
        /**
         * Sent on a GET, unlike the POSTed peer_id of MATCH_RELATION_UPDATE.
         */
        var peer_id: Int = 0
    }

    @ParamBuilderAnnotations.ParamRequest(urlKey = "MATCH_CHAT_ASSISTANT", builder = InkeDefaultURLBuilder::class)
    private class MatchAssistantParam : ParamEntity()
}
