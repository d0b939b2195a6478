/*
 * Requests the task finish count from TaskNumModel and passes a successful, non-null result to the
 * attached view. Call setView before getTaskFinishNum, because a result that arrives with no view
 * set is dropped. release unsubscribes every request added so far.
 */
package com.ralmevia.queen.task_center.presenter

import com.ralmevia.common.network.rsp.RspQueenData
import com.ralmevia.queen.task_center.TaskContract
import com.ralmevia.queen.task_center.entity.TaskNumEntity
import com.ralmevia.queen.task_center.TaskNumModel
import com.quavatro.ingkee.network.http.DefaultSubscriber
import rx.Subscription
import rx.subscriptions.CompositeSubscription

class TaskNumPresenter : TaskContract.TaskEnterPresenter {
    private var view: TaskContract.TaskEnterView? = null
    private val model = TaskNumModel()
    private var mCompositeSubscription: CompositeSubscription
    private var subscription: Subscription? = null

    init {
        mCompositeSubscription = CompositeSubscription()
    }

    override fun setView(view: TaskContract.TaskEnterView) {
        this.view = view
    }

    override fun getTaskFinishNum() {
        // The result is handled in doOnNext, before DefaultSubscriber sees it. Each call replaces
        // this field, but the earlier subscription stays in the composite, so release still
        // reaches it.
        subscription = model.getTaskFinishNum()
                .doOnNext { data ->
                    onTaskNumResult(data)
                }
                .subscribe(DefaultSubscriber<RspQueenData<TaskNumEntity>>("getTaskFinishNum"))
        mCompositeSubscription.add(subscription)
    }

    override fun release() {
        mCompositeSubscription.clear()
    }

    private fun onTaskNumResult(data: RspQueenData<TaskNumEntity>) {
        if (data.isSuccess) {
            if (data.resultEntity != null && view != null) {
                view?.getTaskFinishNum(data.resultEntity)
            }
        }
    }

}
