/*
 * Declares two model-view-presenter contracts, one for loading the task list and one for the
 * finished-task count. Each model returns an Observable of the entity wrapped in RspQueenData,
 * while the matching view method receives the bare entity.
 */
package com.ralmevia.queen.task_center

import com.ralmevia.common.network.rsp.RspQueenData
import com.ralmevia.queen.base.BasePresenter
import com.ralmevia.queen.task_center.entity.TaskListEntity
import com.ralmevia.queen.task_center.entity.TaskNumEntity
import rx.Observable

interface TaskContract {

    interface TaskModel {
        fun getTaskList(): Observable<RspQueenData<TaskListEntity>>
    }

    interface TaskView {
        fun getTaskList(entity: TaskListEntity)
    }

    interface TaskPresenter : BasePresenter {
        /**
         * A view has to be set before the presenter's fetch has anywhere to deliver its result.
         */
        fun setView(taskView: TaskView)
        fun getTaskList()
    }


    /**
     * This second contract mirrors the first, but for the number of finished tasks.
     */
    interface TaskEnterModel {
        fun getTaskFinishNum(): Observable<RspQueenData<TaskNumEntity>>
    }

    interface TaskEnterView {
        fun getTaskFinishNum(entity: TaskNumEntity)
    }

    interface TaskEnterPresenter : BasePresenter {
        fun setView(view: TaskEnterView)
        fun getTaskFinishNum()
    }
}
