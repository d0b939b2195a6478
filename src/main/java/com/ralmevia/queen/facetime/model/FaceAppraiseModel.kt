/*
 * Serves the face-time appraise model by handing each request straight to FaceTimeApi and
 * returning its Observable untouched. Nothing is subscribed here, so subscription and error
 * handling stay with the caller, such as FaceAppraisePresenter. A loaded hot patch may supply the
 * Observable instead, and that result is cast to the declared type without a check.
 */
package com.ralmevia.queen.facetime.model

import com.ralmevia.common.base.BaseEntity
import com.ralmevia.common.network.rsp.RspQueenData
import com.ralmevia.queen.facetime.FaceTimeApi
import com.ralmevia.queen.facetime.FaceTimeMatchContract
import com.ralmevia.queen.facetime.entity.FaceTimeAppraise
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import rx.Observable

class FaceAppraiseModel : FaceTimeMatchContract.FaceTimeAppraiseModel {

    companion object {
        // Hot-patch redirect, assigned at runtime when a patch is loaded
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }


    override fun getAppraiseList(type: Int): Observable<RspQueenData<FaceTimeAppraise>> {
        // The primitive type is boxed for the patch lookup, so the parameter type list uses the
        // boxed Integer class to match it.
        return if (patchRedirect != null && PatchProxy.isSupport(arrayOf(type), this, patchRedirect, false, 8068, arrayOf(Int::class.javaObjectType), Observable::class.java)) {
            PatchProxy.accessDispatch(arrayOf(type), this, patchRedirect!!, false, 8068, arrayOf(Int::class.javaObjectType), Observable::class.java) as Observable<RspQueenData<FaceTimeAppraise>>
        } else FaceTimeApi.getAppraiseByType(type)
    }

    /**
     * Forwards the peer, call id, chosen evaluation ids and type unchanged, so an empty eval_ids
     * list is passed through as is.
     */
    override fun postAppraise(peer_id: Int, call_id: Long, eval_ids: ArrayList<Int>, type: Int): Observable<RspQueenData<BaseEntity>> {
        return if (patchRedirect != null && PatchProxy.isSupport(arrayOf<Any>(peer_id, call_id, eval_ids, type), this, patchRedirect, false, 8069, arrayOf<Class<*>>(Int::class.javaObjectType, Long::class.javaObjectType, ArrayList::class.java, Int::class.javaObjectType), Observable::class.java)) {
            PatchProxy.accessDispatch(arrayOf<Any>(peer_id, call_id, eval_ids, type), this, patchRedirect!!, false, 8069, arrayOf<Class<*>>(Int::class.javaObjectType, Long::class.javaObjectType, ArrayList::class.java, Int::class.javaObjectType), Observable::class.java) as Observable<RspQueenData<BaseEntity>>
        } else FaceTimeApi.reqAppraise(peer_id, call_id, eval_ids, type)
    }
}
