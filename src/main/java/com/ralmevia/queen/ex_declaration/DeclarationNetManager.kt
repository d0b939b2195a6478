/*
 * Wraps several declaration-related server calls, each as a function that fills a private
 * ParamEntity subclass and posts it through HttpWorkerWrapper, returning an RxJava Observable of
 * the parsed response. Each request class is tied by its ParamRequest annotation to a URL key and
 * to InkeDefaultURLBuilder, with signing off, and its fields carry the values for that call. Every
 * public function except declarationGuide first asks PatchProxy whether a patch handles the call,
 * and if so returns the patch's result without building a request. No call here caches, and the
 * only state the functions share is changeQuickRedirect.
 */
package com.ralmevia.queen.ex_declaration

import com.ralmevia.common.base.BaseEntity
import com.ralmevia.common.network.HttpWorkerWrapper
import com.ralmevia.common.network.builder.InkeDefaultURLBuilder
import com.ralmevia.common.network.rsp.RspQueenData
import com.ralmevia.common.network.rsp.RspQueenDefault
import com.ralmevia.queen.ex_declaration.entity.BaseDeclarationEntity
import com.ralmevia.queen.ex_declaration.entity.DecalaraAgeRsp
import com.ralmevia.queen.ex_declaration.entity.DeclaraExposureParams
import com.ralmevia.queen.ex_declaration.entity.DeclarationEntity
import com.ralmevia.queen.ex_declaration.entity.DeclarationGuideRspEntity
import com.ralmevia.queen.ex_declaration.entity.PlayListHeadEntity
import com.ralmevia.queen.ex_declaration.entity.RecDeclaraRspEntity
import com.quavatro.ingkee.network.builder.ParamBuilderAnnotations
import com.quavatro.ingkee.network.http.param.ParamEntity
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import rx.Observable

object DeclarationNetManager {
    /**
     * Passed to every PatchProxy.proxy call in this object, including those in the nested classes'
     * setters, so this one value governs whether any of them is redirected.
     */
    private var changeQuickRedirect: ChangeQuickRedirect? = null

    @ParamBuilderAnnotations.ParamRequest(urlKey = "REC_DECLARATION_LIST", sign = false, builder = InkeDefaultURLBuilder::class)
    private class RecDeclarationParam : ParamEntity() {
        /**
         * recDeclaration, the only user of this private class, overwrites all three fields, so
         * these defaults never reach a request.
         */
        var gender: Int = 2

        var age_tags: MutableList<Int>? = null  //多个年龄段

        var last_uid: Int = 0       //列表最后一个人的uid
    }

    /**
     * A null age_tag is stored as is, so the request is sent with age_tags null.
     */
    fun recDeclaration(gender: Int, age_tag: MutableList<Int>?, last_uid: Int): Observable<RspQueenDefault<RecDeclaraRspEntity>> {
        // The arguments are boxed with their declared types so PatchProxy can match the call; when
        // isSupported is true, the patch's Observable is returned and no request is built.
        val result = PatchProxy.proxy(arrayOf<Any?>(gender, age_tag, last_uid), this, changeQuickRedirect, false, 9634, arrayOf(Int::class.javaObjectType, List::class.java, Int::class.javaObjectType), Observable::class.java)
        if (result.isSupported) {
            return result.result as Observable<RspQueenDefault<RecDeclaraRspEntity>>
        }
        val param = RecDeclarationParam()
        param.gender = gender
        param.age_tags = age_tag
        param.last_uid = last_uid
        // The response template is given the entity class so the wrapper knows what type to parse
        // the data into.
        return HttpWorkerWrapper.post(param, RspQueenDefault<RecDeclaraRspEntity>(RecDeclaraRspEntity::class.java), 0.toByte() /* NO_CACHE */)
    }

    @ParamBuilderAnnotations.ParamRequest(urlKey = "DECLARATION_EXPOSURE", sign = false, builder = InkeDefaultURLBuilder::class)
    private class RecDeclarationExposureParam : ParamEntity() {
        var infos: List<DeclaraExposureParams>?  = null  //曝光参数
    }

    fun recDeclarationExposure(infos: List<DeclaraExposureParams>): Observable<RspQueenDefault<BaseEntity>> {
        // MutableList::class.java and List::class.java both resolve to java.util.List, so this
        // type array matches the declared List parameter.
        val result = PatchProxy.proxy(arrayOf<Any?>(infos), this, changeQuickRedirect, false, 9635, arrayOf(MutableList::class.java), Observable::class.java)
        if (result.isSupported) {
            return result.result as Observable<RspQueenDefault<BaseEntity>>
        }
        val param = RecDeclarationExposureParam()
        param.infos = infos
        return HttpWorkerWrapper.post(param, RspQueenDefault<BaseEntity>(BaseEntity::class.java), 0.toByte() /* NO_CACHE */)
    }

    @ParamBuilderAnnotations.ParamRequest(urlKey = "EXPANSION_DECLARATION_GET", sign = false, builder = InkeDefaultURLBuilder::class)
    private class GetDeclarationParam : ParamEntity() {
        /**
         * Both fields are nullable, but getDeclaration always assigns non-null Ints, so neither is
         * null when sent.
         */
        var uid: Int?=0

        /**
         * 是否需要审核  对应接口里面的need_review字段
         */
        var need_review : Int?  = 0
    }

    fun getDeclaration(uid: Int,need_review: Int): Observable<RspQueenDefault<BaseDeclarationEntity>> {
        val result = PatchProxy.proxy(arrayOf<Any?>(uid,need_review), this, changeQuickRedirect, false, 9636, arrayOf(Int::class.javaObjectType, Int::class.javaObjectType), Observable::class.java)
        if (result.isSupported) {
            return result.result as Observable<RspQueenDefault<BaseDeclarationEntity>>
        }
        val param = GetDeclarationParam()
        param.uid = uid
        param.need_review=need_review
        return HttpWorkerWrapper.post(param, RspQueenDefault<BaseDeclarationEntity>(BaseDeclarationEntity::class.java), 0.toByte() /* NO_CACHE */)
    }


    @ParamBuilderAnnotations.ParamRequest(urlKey = "EXPANSION_DECLARATION_UPDATE", sign = false, builder = InkeDefaultURLBuilder::class)
    private class DecConferenceParam : ParamEntity() {
        var dec_info: DeclarationEntity? = null
    }

    /**
     * A null declarationEntity is accepted and leaves dec_info null in the posted request.
     */
    fun declarationConference(declarationEntity: DeclarationEntity?): Observable<RspQueenDefault<BaseEntity>> {
        val result = PatchProxy.proxy(arrayOf<Any?>(declarationEntity), this, changeQuickRedirect, false, 9637, arrayOf(DeclarationEntity::class.java), Observable::class.java)
        if (result.isSupported) {
            return result.result as Observable<RspQueenDefault<BaseEntity>>
        }
        val param = DecConferenceParam()
        param.dec_info = declarationEntity
        return HttpWorkerWrapper.post(param, RspQueenDefault<BaseEntity>(BaseEntity::class.java), 0.toByte() /* NO_CACHE */)
    }

    /**
     * Declares no fields of its own, so this request carries only what ParamEntity and the URL
     * builder supply.
     */
    @ParamBuilderAnnotations.ParamRequest(urlKey = "DECLARATION_AGETAGS_CONFIG", sign = false, builder = InkeDefaultURLBuilder::class)
    private class GetDeclarationAgeParam : ParamEntity() {
        //约会宣言多个年龄段
    }

    fun getDeclarationAge(): Observable<RspQueenDefault<DecalaraAgeRsp>> {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 9638, arrayOf<Class<*>>(), Observable::class.java)
        if (result.isSupported) {
            return result.result as Observable<RspQueenDefault<DecalaraAgeRsp>>
        }
        val param = GetDeclarationAgeParam()
        return HttpWorkerWrapper.post(param, RspQueenDefault<DecalaraAgeRsp>(DecalaraAgeRsp::class.java), 0.toByte() /* NO_CACHE */)
    }


    @ParamBuilderAnnotations.ParamRequest(urlKey = "PLAY_LIST", sign = false, builder = InkeDefaultURLBuilder::class)
    private class PlayListParam : ParamEntity() {
        var province: String = ""
            set(value) {
                // When a patch handles the setter, it returns before the field = value line, so
                // the property keeps its previous value, which on a fresh instance is the empty
                // string.
                if (PatchProxy.proxy(arrayOf<Any?>(value), this, changeQuickRedirect, false, 9598, arrayOf(String::class.java), Void::class.java).isSupported) {
                    return
                }
                field = value
            }
        var city: String = ""
            set(value) {
                if (PatchProxy.proxy(arrayOf<Any?>(value), this, changeQuickRedirect, false, 9599, arrayOf(String::class.java), Void::class.java).isSupported) {
                    return
                }
                field = value
            }
    }

    /**
     * Wraps the result in RspQueenData rather than RspQueenDefault, as actionReport does; empty
     * province or city strings are passed through unchanged.
     */
    fun getPlayList(province: String, city: String): Observable<RspQueenData<PlayListHeadEntity>> {
        val result = PatchProxy.proxy(arrayOf<Any?>(province, city), this, changeQuickRedirect, false, 9639, arrayOf(String::class.java, String::class.java), Observable::class.java)
        if (result.isSupported) {
            return result.result as Observable<RspQueenData<PlayListHeadEntity>>
        }
        val param = PlayListParam()
        // Both assignments go through the patchable setters, so a redirected setter leaves that
        // field at its empty default.
        param.province = province
        param.city = city
        return HttpWorkerWrapper.post(param, RspQueenData<PlayListHeadEntity>(PlayListHeadEntity::class.java), 0.toByte() /* NO_CACHE */)
    }


    @ParamBuilderAnnotations.ParamRequest(urlKey = "DECLARATION_GUIDE", sign = false, builder = InkeDefaultURLBuilder::class)
    private class DeclarationGuideParam : ParamEntity()

    /**
     * 宣言引导和复核提示: whether to guide the user to record a declaration first, and whether the action is forbidden.
     */
    fun declarationGuide(): Observable<RspQueenDefault<DeclarationGuideRspEntity>> {
        /**
         * Unlike the other functions, there is no PatchProxy check, so every call builds and posts
         * a fresh DeclarationGuideParam.
         */
        return HttpWorkerWrapper.post(DeclarationGuideParam(), RspQueenDefault<DeclarationGuideRspEntity>(DeclarationGuideRspEntity::class.java), 0.toByte() /* NO_CACHE */)
    }

    @ParamBuilderAnnotations.ParamRequest(urlKey = "ACTION_REPORT", sign = false, builder = InkeDefaultURLBuilder::class)
    private class ActionReportParam : ParamEntity() {
        /**
         * Holds seconds, not milliseconds, because actionReport fills it from currentTimeMillis
         * divided by 1000.
         */
        var time_stamp: Long = 0

        /**
         * The default matters only when a patch intercepts the setter: the assignment in
         * actionReport is then skipped and "decl_slide" is sent whatever action was passed.
         */
        var action: String = "decl_slide"
            set(value) {
                if (PatchProxy.proxy(arrayOf<Any?>(value), this, changeQuickRedirect, false, 9633, arrayOf(String::class.java), Void::class.java).isSupported) {
                    return
                }
                field = value
            }
    }

    fun actionReport(action: String): Observable<RspQueenData<BaseEntity>> {
        val result = PatchProxy.proxy(arrayOf<Any?>(action), this, changeQuickRedirect, false, 9640, arrayOf(String::class.java), Observable::class.java)
        if (result.isSupported) {
            return result.result as Observable<RspQueenData<BaseEntity>>
        }
        val param = ActionReportParam()
        param.action = action
        // Integer division truncates toward zero; for example, 1234567 ms becomes 1234 s. The
        // value is taken on each call, so every report carries the time its request was built.
        param.time_stamp = System.currentTimeMillis() / 1000
        // A fresh ActionReportParam is made per call, so reports never share action or time_stamp
        // values.
        return HttpWorkerWrapper.post(param, RspQueenData<BaseEntity>(BaseEntity::class.java), 0.toByte() /* NO_CACHE */)
    }
}
