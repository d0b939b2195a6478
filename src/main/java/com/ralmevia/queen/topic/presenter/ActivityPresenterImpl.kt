/*
 * Fetches an activity's info, lets only successful responses that carry a body through, then shows
 * the data in the view and caches it in the model. In requestActivityInfo, the model's Observable
 * switches to the Android main thread and passes through SuccessFilter. doOnNext then updates the
 * view and the model, and DefaultSubscriber ends the chain. Each subscription is collected so that
 * release can stop pending requests when the screen goes away.
 */
package com.ralmevia.queen.topic.presenter

import com.ralmevia.common.network.rsp.RspQueenDefault
import com.ralmevia.common.util.toast.ToastUtils
import com.ralmevia.queen.topic.ActivityContract
import com.ralmevia.queen.topic.data.ActivityModelImpl
import com.ralmevia.queen.topic.entity.ActivityEntity
import com.ralmevia.queen.topic.entity.ActivityRspEntity
import com.quavatro.ingkee.network.http.DefaultSubscriber
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import rx.functions.Func1
import rx.subscriptions.CompositeSubscription
import rx.android.schedulers.AndroidSchedulers

class ActivityPresenterImpl : ActivityContract.ActivityPresenter {
    /**
     * This stays null until setActivityView is called; results that arrive before then still reach
     * the model but not the view.
     */
    private var activityView: ActivityContract.ActivityView? = null
    private val model: ActivityModelImpl = ActivityModelImpl()
    private val compositeSubscription = CompositeSubscription()

    override fun setActivityView(activityView: ActivityContract.ActivityView) {
        if (PatchProxy.proxy(arrayOf<Any>(activityView), this, changeQuickRedirect, false, 7277, arrayOf<Class<*>>(ActivityContract.ActivityView::class.java), Void::class.java).isSupported) {
            return
        }
        this.activityView = activityView
    }

    /**
     * This is a single shared predicate. A response passes only when isSuccess is true and
     * resultEntity is non-null; any other response shows its errorMessage as a toast and is
     * dropped, so doOnNext never sees it.
     */
    object SuccessFilter : Func1<RspQueenDefault<ActivityRspEntity>, Boolean> {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        override fun call(rqd: RspQueenDefault<ActivityRspEntity>): Boolean {
            return checkResult(rqd)
        }

        fun checkResult(rqd: RspQueenDefault<ActivityRspEntity>): Boolean {
            val result = PatchProxy.proxy(arrayOf<Any>(rqd), this, changeQuickRedirect, false, 7276, arrayOf<Class<*>>(RspQueenDefault::class.java), java.lang.Boolean::class.java)
            if (result.isSupported) return result.result as Boolean
            // A response with isSuccess true but a null resultEntity also falls through to the
            // toast and returns false.
            if (rqd.isSuccess) {
                if (null != rqd.resultEntity) {
                    return true
                }
            }
            ToastUtils.showToast(rqd.errorMessage)
            return false
        }
    }

    override fun requestActivityInfo(activityId: Long) {
        if (PatchProxy.proxy(arrayOf<Any>(java.lang.Long.valueOf(activityId)), this, changeQuickRedirect, false, 7278, arrayOf<Class<*>>(java.lang.Long::class.java), Void::class.java).isSupported) {
            return
        }
        // observeOn comes before filter so that both the failure toast and the view refresh run on
        // the main thread.
        val subscription = model.requestActivityInfo(activityId).
                observeOn(AndroidSchedulers.mainThread()).
                filter(SuccessFilter).
                doOnNext { rqd: RspQueenDefault<ActivityRspEntity> ->
                    run {
                        if (PatchProxy.proxy(arrayOf<Any>(rqd), this, changeQuickRedirect, false, 7275, arrayOf<Class<*>>(RspQueenDefault::class.java), Void::class.java).isSupported) {
                            return@doOnNext
                        }
                    }
                    // After the filter, resultEntity is known to be non-null, but data may still
                    // be null; in that case neither the view nor the cache changes.
                    if (rqd.resultEntity.data != null) {
                        // The view is refreshed before the model is cached; if no view is set, the
                        // cache is still updated.
                        activityView?.refreshView(rqd.resultEntity.data)
                        model.setActivityInfo(rqd.resultEntity.data)
                    }
                }.
                subscribe(DefaultSubscriber<RspQueenDefault<ActivityRspEntity>>("requestActivityInfo"))
        // Collecting each request lets release unsubscribe all of them at once, including requests
        // still in flight.
        compositeSubscription.add(subscription)
    }

    override fun getActivityInfo(): ActivityEntity? {
        // Returns whatever the last successful response with data stored, or null if none has
        // arrived yet.
        val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 7279, arrayOf<Class<*>>(), ActivityEntity::class.java)
        if (result.isSupported) return result.result as ActivityEntity?
        return model.getActivityInfo()
    }

    override fun release() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 7280, arrayOf<Class<*>>(), Void::class.java).isSupported) {
            return
        }
        // clear unsubscribes every collected request but leaves the container usable, so
        // requestActivityInfo still works after release.
        compositeSubscription.clear()
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
