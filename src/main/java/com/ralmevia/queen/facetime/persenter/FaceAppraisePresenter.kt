/*
 * Loads appraisal options and posts a chosen appraisal through FaceAppraiseModel, and pushes
 * successful results to the view given by setAppraiseView. Each request is subscribed with a
 * DefaultSubscriber and added to one shared CompositeSubscription. release() clears that composite
 * to stop pending requests. The view should be set before a response arrives, because a null view
 * silently drops the result.
 */
package com.ralmevia.queen.facetime.persenter

import com.ralmevia.common.network.rsp.RspQueenData
import com.ralmevia.queen.facetime.FaceTimeMatchContract
import com.ralmevia.queen.facetime.model.FaceAppraiseModel
import com.quavatro.ingkee.network.http.DefaultSubscriber
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import rx.Subscription
import rx.subscriptions.CompositeSubscription

class FaceAppraisePresenter : FaceTimeMatchContract.FaceTimeAppraisePresenter {

    companion object {
        // Hot-patch redirect, assigned at runtime when a patch is loaded
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }


    /**
     * Holds only the most recent request, while earlier requests are still tracked by
     * compositeSubscription.
     */
    private var subscription: Subscription? = null
    /**
     * This field is nullable, is set only through setAppraiseView, and is not cleared by release.
     */
    private var view: FaceTimeMatchContract.FaceTimeAppraiseView? = null
    /**
     * clear() unsubscribes all added requests but leaves the composite usable, so requests made
     * after release are still tracked.
     */
    private val compositeSubscription = CompositeSubscription()
    private val model: FaceTimeMatchContract.FaceTimeAppraiseModel = FaceAppraiseModel()

    override fun setAppraiseView(faceTimeAppraiseView: FaceTimeMatchContract.FaceTimeAppraiseView?) {
        view = faceTimeAppraiseView
    }

    override fun getAppraiseList(type: Int) {
        if (patchRedirect != null && PatchProxy.isSupport(arrayOf<Any>(type), this, patchRedirect, false, 7872, arrayOf<Class<*>>(Int::class.javaObjectType), Void::class.java)) {
            PatchProxy.accessDispatch(arrayOf<Any>(type), this, patchRedirect, false, 7872, arrayOf<Class<*>>(Int::class.javaObjectType), Void::class.java)
            return
        }
        // Results are handled in doOnNext, so the view callback runs before the DefaultSubscriber
        // receives the same item.
        subscription = model.getAppraiseList(type)
                .doOnNext { data->
                    if (patchRedirect != null && PatchProxy.isSupport(arrayOf<Any>(data), this, patchRedirect, false, 7908, arrayOf<Class<*>>(RspQueenData::class.java), Void::class.java)) {
                        PatchProxy.accessDispatch(arrayOf<Any>(data), this, patchRedirect, false, 7908, arrayOf<Class<*>>(RspQueenData::class.java), Void::class.java)
                        return@doOnNext
                    }
                    // A failed response, or a successful one with a null resultEntity, reaches no
                    // view callback.
                    if (data.isSuccess) {
                        data.resultEntity ?: return@doOnNext
                        view?.onFaceTimeAppraise(data.resultEntity)
                    }
                }.subscribe(DefaultSubscriber("getAppraiseList"))
        // Adding the request here is what lets release() cancel it later.
        compositeSubscription.add(subscription)
    }

    override fun postAppraise(peer_id: Int, call_id: Long, eval_ids: ArrayList<Int>, type: Int) {
        if (patchRedirect != null && PatchProxy.isSupport(arrayOf<Any>(peer_id, call_id, eval_ids, type), this, patchRedirect, false, 7873, arrayOf<Class<*>>(Int::class.javaObjectType, Long::class.javaObjectType, ArrayList::class.java, Int::class.javaObjectType), Void::class.java)) {
            PatchProxy.accessDispatch(arrayOf<Any>(peer_id, call_id, eval_ids, type), this, patchRedirect, false, 7873, arrayOf<Class<*>>(Int::class.javaObjectType, Long::class.javaObjectType, ArrayList::class.java, Int::class.javaObjectType), Void::class.java)
            return
        }
        subscription = model.postAppraise(peer_id, call_id, eval_ids, type)
                .doOnNext { data ->
                    if (patchRedirect != null && PatchProxy.isSupport(arrayOf<Any>(data), this, patchRedirect, false, 7875, arrayOf<Class<*>>(RspQueenData::class.java), Void::class.java)) {
                        PatchProxy.accessDispatch(arrayOf<Any>(data), this, patchRedirect, false, 7875, arrayOf<Class<*>>(RspQueenData::class.java), Void::class.java)
                        return@doOnNext
                    }
                    // Only a successful response calls onAppraised, and any other result gives the
                    // view no signal.
                    if (data.isSuccess)
                        view?.onAppraised()
                }.subscribe(DefaultSubscriber("postAppraise"))
        compositeSubscription.add(subscription)
    }

    override fun release() {
        if (patchRedirect != null && PatchProxy.isSupport(arrayOf(), this, patchRedirect, false, 7874, arrayOf(), Void::class.java)) {
            PatchProxy.accessDispatch(arrayOf(), this, patchRedirect, false, 7874, arrayOf(), Void::class.java)
            return
        }
        // Unsubscribes every request made so far, so responses that arrive later no longer reach
        // the view.
        compositeSubscription.clear()
    }

}
