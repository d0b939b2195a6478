/*
 * Builds and sends the 即聊派单 HTTP requests. Each public function creates its own private param
 * object, copies its arguments into that object's fields, and pairs it with a RspQueenData worker
 * typed to the expected entity. It then returns the Observable from HttpWorkerWrapper. The four
 * functions without arguments use get, and the three that take arguments use post. The object
 * keeps no state between calls, and every request passes 0 as the cache byte.
 */
package com.ralmevia.queen.voice_connection.love_cat

import com.ralmevia.common.base.BaseEntity
import com.ralmevia.common.network.HttpWorkerWrapper
import com.ralmevia.common.network.builder.InkeDefaultURLBuilder
import com.ralmevia.common.network.rsp.RspQueenData
import com.ralmevia.queen.voice_connection.love_cat.entity.CatGiftCount
import com.ralmevia.queen.voice_connection.love_cat.entity.CatHelpText
import com.ralmevia.queen.voice_connection.love_cat.entity.CatInfo
import com.ralmevia.queen.voice_connection.love_cat.entity.CatUpdate
import com.ralmevia.queen.voice_connection.love_cat.entity.MatchEndDiversionEntity
import com.quavatro.ingkee.network.builder.ParamAnnotations
import com.quavatro.ingkee.network.http.param.ParamEntity
import rx.Observable

/**
 * 即聊派单（打猫猫网络管理类）
 *
 */
object CatNetManager {

    /**
     * 获取即聊派单入口   接口
     *
     */
    fun requestMatchCatInfo(): Observable<RspQueenData<CatInfo>> {
        // A new param object is created on every call, so requests never share the mutable fields
        // of these param classes.
        val param = MatchCatParam()
        // The class token fixes the type parameter, so the returned Observable emits
        // RspQueenData<CatInfo>.
        val worker = RspQueenData(CatInfo::class.java)
        return HttpWorkerWrapper.get(param, worker, 0.toByte() /* no cache */)
    }

    /**
     * 即聊派单 开启关闭接口
     *
     */
    fun updateMatchCatInfo(status: Int, source: Int): Observable<RspQueenData<CatUpdate>> {
        val param = MatchUpdateCatParam()
        // MatchUpdateCatParam defaults both fields to 1, but both are overwritten here, so those
        // defaults never reach this request.
        param.status = status
        param.source = source
        val worker = RspQueenData(CatUpdate::class.java)
        // Like the other two functions that carry arguments, this one is sent with post rather
        // than get.
        return HttpWorkerWrapper.post(param, worker, 0.toByte() /* no cache */)
    }

    /**
     * 无意向弹窗选项点击 接口
     *
     */
    fun diversionNoInterest(type: Int): Observable<RspQueenData<BaseEntity>> {
        val param = MatchDiversionParam()
        // The caller's type is stored under the field name diversion_type, replacing that field's
        // default of 1.
        param.diversion_type = type
        val worker = RspQueenData(BaseEntity::class.java)
        return HttpWorkerWrapper.post(param, worker, 0.toByte() /* no cache */)
    }

    /**
     * 接听结束后邀请弹窗 引导去接单弹窗   接口
     *
     */
    fun matchEndDiversion(): Observable<RspQueenData<MatchEndDiversionEntity>> {
        val param = MatchEndDiversionParam()
        // The worker is typed to MatchEndDiversionEntity, so the Observable emits that entity
        // wrapped in RspQueenData.
        val worker = RspQueenData(MatchEndDiversionEntity::class.java)
        return HttpWorkerWrapper.get(param, worker, 0.toByte() /* no cache */)
    }

    /**
     * 送好听的礼物数量  接口
     *
     */
    fun matchGiftCountDialog(): Observable<RspQueenData<CatGiftCount>> {
        val param = MatchGiftCountDialogParam()
        val worker = RspQueenData(CatGiftCount::class.java)
        return HttpWorkerWrapper.get(param, worker, 0.toByte() /* no cache */)
    }


    /**
     * 拒绝接单 接口
     *
     */
    fun matchDispatchReject(schedule_id: Long): Observable<RspQueenData<BaseEntity>> {
        val param = MatchDispatchRejectParam()
        // The id always replaces the field's default of 0, so the request carries the schedule_id
        // passed by the caller.
        param.schedule_id = schedule_id
        val worker = RspQueenData(BaseEntity::class.java)
        return HttpWorkerWrapper.post(param, worker, 0.toByte() /* no cache */)
    }

    /**
     * 获取调度帮助文案
     *
     */
    fun catHeloText(): Observable<RspQueenData<CatHelpText>> {
        // As with the other fieldless requests, nothing from the caller goes into this param.
        val param = CatHelpTextParam()
        val worker = RspQueenData(CatHelpText::class.java)
        return HttpWorkerWrapper.get(param, worker, 0.toByte() /* no cache */)
    }

    /**
     * The annotation links this empty class to the MATCH_CAT_GET url key and to
     * InkeDefaultURLBuilder. Having no fields, it adds no request values of its own.
     */
    @ParamAnnotations.ParamRequest(urlKey = "MATCH_CAT_GET", option = false, urlBuilder = InkeDefaultURLBuilder::class)
    private class MatchCatParam : ParamEntity()

    @ParamAnnotations.ParamRequest(urlKey = "MATCH_CAT_UPDATE", option = false, urlBuilder = InkeDefaultURLBuilder::class)
    private class MatchUpdateCatParam : ParamEntity() {
        /**
         * Both defaults apply only if a caller skips the assignment; updateMatchCatInfo always
         * sets status and source.
         */
        var status: Int = 1
        var source: Int = 1
    }

    @ParamAnnotations.ParamRequest(urlKey = "MATCH_DIVERSION_NO_INTEREST", option = false, urlBuilder = InkeDefaultURLBuilder::class)
    private class MatchDiversionParam : ParamEntity() {
        /**
         * This default is always replaced by diversionNoInterest before the request is sent.
         */
        var diversion_type: Int = 1
    }

    @ParamAnnotations.ParamRequest(urlKey = "MATCH_END_DIVERSION", option = false, urlBuilder = InkeDefaultURLBuilder::class)
    private class MatchEndDiversionParam : ParamEntity()

    /**
     * The key string here must match the configured url key exactly, because the annotation looks
     * the endpoint up by this name.
     */
    @ParamAnnotations.ParamRequest(urlKey = "MATCH_GITF_COUNT_DIALOG", option = false, urlBuilder = InkeDefaultURLBuilder::class)
    private class MatchGiftCountDialogParam : ParamEntity()

    @ParamAnnotations.ParamRequest(urlKey = "MATCH_DISPATCH_REJECT", option = false, urlBuilder = InkeDefaultURLBuilder::class)
    private class MatchDispatchRejectParam : ParamEntity() {
        /**
         * Long, matching the type of the rejectable schedule id passed to matchDispatchReject.
         */
        var schedule_id: Long = 0
    }

    /**
     * Backs catHeloText, and like the other fieldless classes it only carries the url key and
     * builder.
     */
    @ParamAnnotations.ParamRequest(urlKey = "MATCH_DISPATCH_HELP_TEXT", option = false, urlBuilder = InkeDefaultURLBuilder::class)
    private class CatHelpTextParam : ParamEntity()

}
