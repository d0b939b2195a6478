/*
 * Builds the network requests for the face-time flow: loading match rules, starting and cancelling
 * a match, fetching tips shown while matching, listing and submitting appraisals, and sending a
 * heartbeat. Each public function fills a private ParamEntity subclass and pairs it with a
 * RspQueenData typed to the expected entity class. It hands both to HttpWorkerWrapper get or post
 * and returns the resulting rx Observable unsubscribed. Each param class is tied to its endpoint
 * by the urlKey in its ParamRequest annotation. The object keeps no state between calls.
 */
package com.ralmevia.queen.facetime

import com.ralmevia.common.base.BaseEntity
import com.ralmevia.common.network.HttpWorkerWrapper
import com.ralmevia.common.network.builder.InkeDefaultURLBuilder
import com.ralmevia.common.network.rsp.RspQueenData
import com.ralmevia.queen.facetime.entity.FaceMatchTapEntity
import com.ralmevia.queen.facetime.entity.FaceRuleEntity
import com.ralmevia.queen.facetime.entity.FaceStartMatchEntity
import com.ralmevia.queen.facetime.entity.FaceTimeAppraise
import com.ralmevia.queen.facetime.entity.FaceTimeHeartEntity
import com.quavatro.ingkee.network.builder.ParamBuilderAnnotations.ParamRequest
import com.quavatro.ingkee.network.http.param.ParamEntity
import com.quavatro.ingkee.network.http.response.BaseResponse
import java.util.ArrayList
import rx.Observable

/**
 * Stateless singleton, so its functions can be called from any thread and in any order without
 * affecting one another.
 */
object FaceTimeApi {

    /**
     * 获取face-time配置规则
     */
    fun getFaceTimeRegular(): Observable<RspQueenData<FaceRuleEntity>> {
        val param = RegularParam()
        // The entity Class is passed explicitly because the generic type argument alone is erased
        // at runtime and could not tell the response which entity to build.
        val resp = RspQueenData<FaceRuleEntity>(FaceRuleEntity::class.java)
        // cache type: no cache
        return HttpWorkerWrapper.get(param, resp, 0.toByte())
    }

    /**
     * 开始face-time匹配
     * @param startIfSuccess 是否开始中
     */
    fun startFaceTimeMatch(startIfSuccess: Int): Observable<RspQueenData<FaceStartMatchEntity>> {
        val param = StartMatchParam()
        // The caller's value is copied onto the param as is, with no range check here.
        param.startIfSuccess = startIfSuccess
        val resp = RspQueenData<FaceStartMatchEntity>(FaceStartMatchEntity::class.java)
        // Start, appraisal-list, appraise and heartbeat requests go through post, while rules,
        // cancel and tips go through get; each passes the same byte as getFaceTimeRegular.
        return HttpWorkerWrapper.post(param, resp, 0.toByte())
    }

    /**
     * face-time匹配 取消匹配
     */
    fun faceTimeMatchCancel(): Observable<RspQueenData<BaseEntity>> {
        val param = MatchCancelParam()
        val resp = RspQueenData<BaseEntity>(BaseEntity::class.java)
        return HttpWorkerWrapper.get(param, resp, 0.toByte())
    }

    /**
     * 取得face-time匹配中的提示语
     */
    fun faceTimeMatchTips(): Observable<RspQueenData<FaceMatchTapEntity>> {
        val param = MatchTapParam()
        val resp = RspQueenData<FaceMatchTapEntity>(FaceMatchTapEntity::class.java)
        return HttpWorkerWrapper.get(param, resp, 0.toByte())
    }

    /**
     * 获取评价列表
     */
    fun getAppraiseByType(type: Int): Observable<RspQueenData<FaceTimeAppraise>> {
        val param = AppraiseParam()
        param.type = type
        val resp = RspQueenData<FaceTimeAppraise>(FaceTimeAppraise::class.java)
        return HttpWorkerWrapper.post(param, resp, 0.toByte())
    }

    /**
     * 评价face-time
     */
    fun reqAppraise(peer_id: Int, call_id: Long, eval_ids: ArrayList<Int>, type: Int): Observable<RspQueenData<BaseEntity>> {
        val param = ReqAppraiseParam()
        param.peer_id = peer_id
        param.call_id = call_id
        // The param is given the caller's list object itself, so changing that list before the
        // request is built may change what gets sent.
        param.eval_ids = eval_ids
        param.type = type
        val resp = RspQueenData<BaseEntity>(BaseEntity::class.java)
        return HttpWorkerWrapper.post(param, resp, 0.toByte())
    }

    /**
     * 心跳
     */
    fun reqSGKeepAlive(stream_status: Int, call_id: Long, timestamp: Long) : Observable<RspQueenData<FaceTimeHeartEntity>> {
        val param = SGRoomKeepAliveParam()
        param.stream_status = stream_status
        param.call_id = call_id
        // The timestamp is forwarded unchanged, so its unit and clock are whatever the caller
        // supplies.
        param.timestamp = timestamp
        val resp = RspQueenData<FaceTimeHeartEntity>(FaceTimeHeartEntity::class.java)
        return HttpWorkerWrapper.post(param, resp, 0.toByte())
    }

    /**
     * The urlKey string selects the endpoint; renaming it breaks the binding between this param
     * class and its URL.
     */
    @ParamRequest(flag = false, urlKey = "FACETIME_MATCH_RULE", builder = InkeDefaultURLBuilder::class)
    private class RegularParam : ParamEntity()

    @ParamRequest(flag = false, urlKey = "FACETIME_TRY_START", builder = InkeDefaultURLBuilder::class)
    private class StartMatchParam : ParamEntity() {
        /**
         * Defaults to 0, but startFaceTimeMatch always overwrites it before sending.
         */
        var startIfSuccess = 0
    }

    @ParamRequest(flag = false, urlKey = "FACETIME_MATCH_CANCEL", builder = InkeDefaultURLBuilder::class)
    private class MatchCancelParam : ParamEntity()

    @ParamRequest(flag = false, urlKey = "FACETIME_CONFIG_TIPS", builder = InkeDefaultURLBuilder::class)
    private class MatchTapParam : ParamEntity()

    @ParamRequest(flag = false, urlKey = "FACETIME_EVALUATION_LIST", builder = InkeDefaultURLBuilder::class)
    private class AppraiseParam : ParamEntity() {
        var type: Int = 0
    }

    @ParamRequest(flag = false, urlKey = "FACETIME_EVALUATE", builder = InkeDefaultURLBuilder::class)
    private class ReqAppraiseParam : ParamEntity() {
        var type: Int = 0
        var peer_id: Int = 0
        var call_id: Long = 0
        /**
         * Starts null, but reqAppraise always assigns it, since its eval_ids parameter is
         * non-nullable.
         */
        var eval_ids: ArrayList<Int>? = null
    }

    /**
     * Unlike the other params, this annotation leaves flag unset, so it takes the annotation's
     * default rather than false.
     */
    @ParamRequest(builder = InkeDefaultURLBuilder::class, urlKey = "FACETIME_HEARTBEAT")
    private class SGRoomKeepAliveParam : ParamEntity() {
        var stream_status: Int = 0
        var call_id: Long = 0
        var timestamp: Long = 0
    }
}
