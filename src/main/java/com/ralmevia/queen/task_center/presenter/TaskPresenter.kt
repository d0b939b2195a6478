/*
 * Fetches the task list from TaskModel and hands a successful, non-null entity to the attached
 * TaskView. Call setView first, or the result is dropped. Every request is tracked in one
 * CompositeSubscription so that release can stop them together.
 */
package com.ralmevia.queen.task_center.presenter

import com.ralmevia.common.network.rsp.RspQueenData
import com.ralmevia.queen.task_center.TaskContract
import com.ralmevia.queen.task_center.entity.TaskListEntity
import com.ralmevia.queen.task_center.TaskModel
import com.quavatro.ingkee.network.http.DefaultSubscriber
import rx.Subscription
import rx.subscriptions.CompositeSubscription

class TaskPresenter : TaskContract.TaskPresenter {


    private var taskView: TaskContract.TaskView? = null



    private val model = TaskModel()

    private var mCompositeSubscription: CompositeSubscription
    private var subscription: Subscription? = null

    init {
        mCompositeSubscription = CompositeSubscription()

    }


    override fun setView(taskView: TaskContract.TaskView) {
        this.taskView = taskView

    }

    override fun getTaskList() {
        subscription = model.getTaskList()
                .doOnNext { data ->
                    onTaskListResult(data)

                }
                .subscribe(DefaultSubscriber<RspQueenData<TaskListEntity>>("getTaskList"))
        mCompositeSubscription.add(subscription)
    }

    override fun release() {
        // clear unsubscribes all tracked requests but keeps the composite usable, so getTaskList
        // can be called again after release.
        mCompositeSubscription.clear()
    }
    private fun onTaskListResult(data: RspQueenData<TaskListEntity>) {
        // A failed response is ignored and the view gets no callback.
        if (data.isSuccess) {
            if (data.resultEntity != null && taskView != null) {
                taskView?.getTaskList(data.resultEntity)

            }
        }
    }

}
