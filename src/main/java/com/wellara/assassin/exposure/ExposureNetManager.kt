/*
 * Wraps six GET requests for exposure-card features behind one stateless object. Each public
 * method builds a private ParamEntity subclass, whose @UrlParam annotation supplies the URL key
 * and builder. It pairs that with a RspQueenDefault for the expected result class and passes both
 * to HttpWorkerWrapper.get with cache type 0. Nothing here subscribes, so callers subscribe to the
 * returned Observable and read isSuccess and resultEntity themselves.
 */
package com.wellara.assassin.exposure

import com.ralmevia.common.network.HttpWorkerWrapper
import com.ralmevia.common.network.builder.InkeDefaultURLBuilder
import com.ralmevia.common.network.rsp.RspQueenDefault
import com.wellara.assassin.exposure.entity.ExposureAbResult
import com.wellara.assassin.exposure.entity.ExposureMyResult
import com.wellara.assassin.exposure.entity.ExposureShareResult
import com.wellara.assassin.exposure.entity.ExposureShareTipEntity
import com.wellara.assassin.exposure.entity.ExposureSuccessResult
import com.wellara.assassin.exposure.entity.ExposureTasksResult
import com.quavatro.ingkee.network.builder.annotation.UrlParam
import com.quavatro.ingkee.network.http.param.ParamEntity
import rx.Observable

object ExposureNetManager {
    fun exposureMyCard(): Observable<RspQueenDefault<ExposureMyResult>> {
        val param = ExposureMyParam()
        // The class token gives RspQueenDefault the result type at runtime, which the generic
        // signature cannot carry because of erasure, so it must match the Observable's type
        // parameter.
        val rsp = RspQueenDefault(ExposureMyResult::class.java)
        // cache type 0: no cache
        return HttpWorkerWrapper.get(param, rsp, 0.toByte())
    }

    fun exposureTasks(): Observable<RspQueenDefault<ExposureTasksResult>> {
        val param = ExposureTaskListParam()
        val rsp = RspQueenDefault(ExposureTasksResult::class.java)
        return HttpWorkerWrapper.get(param, rsp, 0.toByte())
    }

    fun getInviteFriendInfo(): Observable<RspQueenDefault<ExposureShareResult>> {
        val param = ExposureInviteFriendParam()
        val rsp = RspQueenDefault(ExposureShareResult::class.java)
        return HttpWorkerWrapper.get(param, rsp, 0.toByte())
    }

    fun getExposureAb(): Observable<RspQueenDefault<ExposureAbResult>> {
        val param = ExposureABParam()
        val rsp = RspQueenDefault(ExposureAbResult::class.java)
        return HttpWorkerWrapper.get(param, rsp, 0.toByte())
    }

    fun getExposureShareTip(): Observable<RspQueenDefault<ExposureShareTipEntity>> {
        val param = ExposureShareTipsParam()
        val rsp = RspQueenDefault(ExposureShareTipEntity::class.java)
        return HttpWorkerWrapper.get(param, rsp, 0.toByte())
    }

    /**
     * Sent as a plain GET like the read calls; with no fields on the param class, the URL key
     * alone selects this action.
     */
    fun useExposure(): Observable<RspQueenDefault<ExposureSuccessResult>> {
        val param = ExposureUseParam()
        val rsp = RspQueenDefault(ExposureSuccessResult::class.java)
        return HttpWorkerWrapper.get(param, rsp, 0.toByte())
    }

    /**
     * None of the param classes declares fields, so each request carries only what
     * InkeDefaultURLBuilder adds for its urlKey, and changing a urlKey changes which endpoint is
     * called.
     */
    @UrlParam(urlKey = "EXPOSURE_MY", builder = InkeDefaultURLBuilder::class)
    private class ExposureMyParam : ParamEntity()

    @UrlParam(urlKey = "EXPOSURE_TASK_LIST", builder = InkeDefaultURLBuilder::class)
    private class ExposureTaskListParam : ParamEntity()

    @UrlParam(urlKey = "INVITE_FRIENDS_SHARE", builder = InkeDefaultURLBuilder::class)
    private class ExposureInviteFriendParam : ParamEntity()

    /**
     * Only this class sets flag to true and only ExposureShareTipsParam sets it to false
     * explicitly; the other four leave the annotation's default.
     */
    @UrlParam(urlKey = "EXPOSURE_AB", builder = InkeDefaultURLBuilder::class, flag = true)
    private class ExposureABParam : ParamEntity()

    /**
     * This key lacks the EXPOSURE_ prefix that five of the six keys share; it is reached through
     * getExposureShareTip and parsed as ExposureShareTipEntity.
     */
    @UrlParam(urlKey = "VOICE_TASK_POPUP", builder = InkeDefaultURLBuilder::class, flag = false)
    private class ExposureShareTipsParam : ParamEntity()

    @UrlParam(urlKey = "EXPOSURE_USE", builder = InkeDefaultURLBuilder::class)
    private class ExposureUseParam : ParamEntity()
}
