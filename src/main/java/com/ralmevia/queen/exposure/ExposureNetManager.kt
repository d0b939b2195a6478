/*
 * Fetches exposure-card data from the server as RxJava Observables. Each public method pairs an
 * empty private ParamEntity subclass with a RspQueenDefault wrapper typed to the expected result
 * class, and passes both to HttpWorkerWrapper.get. The class's @ParamRequest annotation picks the
 * URL key and InkeDefaultURLBuilder. The object holds no state, so the calls need no order.
 */
package com.ralmevia.queen.exposure

import com.ralmevia.common.network.HttpWorkerWrapper
import com.ralmevia.common.network.builder.InkeDefaultURLBuilder
import com.ralmevia.common.network.rsp.RspQueenDefault
import com.ralmevia.queen.exposure.entity.ExposureAbResult
import com.ralmevia.queen.exposure.entity.ExposureMyResult
import com.ralmevia.queen.exposure.entity.ExposureShareResult
import com.ralmevia.queen.exposure.entity.ExposureShareTipEntity
import com.ralmevia.queen.exposure.entity.ExposureSuccessResult
import com.ralmevia.queen.exposure.entity.ExposureTasksResult
import com.quavatro.ingkee.network.builder.annotation.ParamRequest
import com.quavatro.ingkee.network.http.param.ParamEntity
import rx.Observable

object ExposureNetManager{
    // every request is sent with cache type 0 (no cache)
    fun exposureMyCard(): Observable<RspQueenDefault<ExposureMyResult>>{
        // The class token given to RspQueenDefault tells the wrapper which type the response data
        // becomes.
        return HttpWorkerWrapper.get(ExposureMyParam(), RspQueenDefault(ExposureMyResult::class.java), 0.toByte())
    }

    //获取任务列表
    fun exposureTasks(): Observable<RspQueenDefault<ExposureTasksResult>> {
        return HttpWorkerWrapper.get(ExposureTaskListParam(), RspQueenDefault(ExposureTasksResult::class.java), 0.toByte())
    }

    //获取邀请朋友分享信息
    fun getInviteFriendInfo(): Observable<RspQueenDefault<ExposureShareResult>> {
        return HttpWorkerWrapper.get(ExposureInviteFriendParam(), RspQueenDefault(ExposureShareResult::class.java), 0.toByte())
    }

    //曝光卡AB实验
    fun getExposureAb() : Observable<RspQueenDefault<ExposureAbResult>>{
        return HttpWorkerWrapper.get(ExposureABParam(), RspQueenDefault(ExposureAbResult::class.java), 0.toByte())
    }

    /**
     * The response is read as ExposureShareTipEntity, but the URL comes from the VOICE_TASK_POPUP
     * key on ExposureShareTipsParam.
     */
    fun getExposureShareTip() : Observable<RspQueenDefault<ExposureShareTipEntity>>{
        return HttpWorkerWrapper.get(ExposureShareTipsParam(), RspQueenDefault(ExposureShareTipEntity::class.java), 0.toByte())
    }

    /**
     * Like the read calls, this goes out as a GET and adds no parameters of its own.
     */
    fun useExposure():Observable<RspQueenDefault<ExposureSuccessResult>>{
        return HttpWorkerWrapper.get(ExposureUseParam(), RspQueenDefault(ExposureSuccessResult::class.java), 0.toByte())
    }

    /**
     * The class body is empty, so the request carries only what the annotation and builder supply.
     */
    @ParamRequest(urlKey = "EXPOSURE_USE", builder = InkeDefaultURLBuilder::class)
    private class ExposureUseParam:ParamEntity(){}


    //获取曝光卡数据
    @ParamRequest(urlKey= "EXPOSURE_MY", builder = InkeDefaultURLBuilder::class)
    private class ExposureMyParam:ParamEntity(){}

    //获取任务列表
    @ParamRequest(urlKey = "EXPOSURE_TASK_LIST", builder = InkeDefaultURLBuilder::class)
    private class ExposureTaskListParam: ParamEntity()

    /**
     * This key has no EXPOSURE prefix, though its result is read as ExposureShareResult.
     */
    @ParamRequest(urlKey = "INVITE_FRIENDS_SHARE", builder = InkeDefaultURLBuilder::class)
    private class ExposureInviteFriendParam : ParamEntity()

    /**
     * This is the only param class that sets flag to true; ExposureShareTipsParam sets it false
     * and the rest leave it unset.
     */
    @ParamRequest(urlKey="EXPOSURE_AB",builder = InkeDefaultURLBuilder::class,flag = true)
    private class ExposureABParam : ParamEntity(){}

    @ParamRequest(urlKey="VOICE_TASK_POPUP",builder = InkeDefaultURLBuilder::class,flag = false)
    private class ExposureShareTipsParam : ParamEntity() {}
}
