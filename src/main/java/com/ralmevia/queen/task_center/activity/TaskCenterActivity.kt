/*
 * Shows the task center screen. onCreate sends a tracking event, attaches a TaskCenterAdapter to
 * the task_list list and hands the activity to a TaskPresenter as its view. The presenter's list
 * request runs on every resume, and again whenever EventCenter delivers a task-finish event while
 * the screen is resumed. The view callback getTaskList(entity) passes both task lists to the
 * adapter. Each lifecycle method skips its whole body when the Robust redirect reports support.
 */
package com.ralmevia.queen.task_center.activity

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import com.ralmevia.queen.R
import com.ralmevia.queen.base.BaseActivity
import com.ralmevia.queen.task_center.TaskContract
import com.ralmevia.queen.task_center.TaskFinishObserver
import com.ralmevia.queen.task_center.adapter.TaskCenterAdapter
import com.ralmevia.queen.task_center.entity.TaskFinishEntity
import com.ralmevia.queen.task_center.entity.TaskListEntity
import com.ralmevia.queen.task_center.presenter.TaskPresenter
import com.ralmevia.queen.tracker_report.TrackUtils
import com.ralmevia.queen.user.base.EventCenter
import com.ralmevia.track.codegen.TrackBjTaskCenter
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import kotlinx.android.synthetic.main.activity_task_center_layout.*

class TaskCenterActivity : BaseActivity(), TaskContract.TaskView {
    // This field is created in onCreate and is null before then, which the safe calls below
    // tolerate.
    private var adapter: TaskCenterAdapter? = null
    private var presenter: TaskContract.TaskPresenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // When the redirect handles the call, the whole body, including super.onCreate, is
        // skipped.
        if (PatchProxy.proxy(arrayOf(savedInstanceState), this, changeQuickRedirect, false, 6188, arrayOf(Bundle::class.java), Void::class.java).isSupported) {
            return
        }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_task_center_layout)
        // The value defaults to 2 when the launching intent has no FROM extra, and it is sent as a
        // string in the TrackBjTaskCenter event.
        var from = intent.getIntExtra("FROM", 2)
        var task = TrackBjTaskCenter()
        task.from = from.toString()
        TrackUtils.track(task)
        adapter = TaskCenterAdapter()
        var layoutManager = LinearLayoutManager(this)
        task_list.layoutManager = layoutManager
        task_list.adapter = adapter
        presenter = TaskPresenter()
        presenter?.apply {
            setView(this@TaskCenterActivity)
        }
    }

    override fun onResume() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 6189, arrayOf(), Void::class.java).isSupported) {
            return
        }
        super.onResume()
        // The list is reloaded on every resume, so coming back to this screen refreshes it.
        presenter?.apply {
            getTaskList()
        }
        // This is paired with removeListener in onPause, so finish events refresh the list only
        // between onResume and onPause.
        EventCenter.getInstance().addListener(taskFinishObserver)
    }

    private val taskFinishObserver: TaskFinishObserver = object : TaskFinishObserver() {
        // This redirect belongs to the anonymous observer and is separate from the activity's
        // companion field.
        var changeQuickRedirect: ChangeQuickRedirect? = null

        // The entity argument is not read, so any finish event triggers a full reload of the task
        // list.
        override fun taskFinish(entity: TaskFinishEntity?) {
            if (PatchProxy.proxy(arrayOf(entity), this, changeQuickRedirect, false, 6195, arrayOf(TaskFinishEntity::class.java), Void::class.java).isSupported) {
                return
            }
            presenter?.apply {
                getTaskList()
            }
        }
    }

    override fun onPause() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 6190, arrayOf(), Void::class.java).isSupported) {
            return
        }
        super.onPause()
        EventCenter.getInstance().removeListener(taskFinishObserver)
    }

    // If both lists are null or empty, the adapter keeps its previous contents.
    override fun getTaskList(entity: TaskListEntity) {
        // Only fill the list when the one-time or the daily tasks are present
        if (PatchProxy.proxy(arrayOf(entity), this, changeQuickRedirect, false, 6191, arrayOf(TaskListEntity::class.java), Void::class.java).isSupported || (entity.task_once.isNullOrEmpty() && entity.task_daly.isNullOrEmpty())) {
            return
        }

        adapter?.apply {
            // Either list may be null or empty here, as long as both are not.
            setTaskList(entity.task_once, entity.task_daly)
        }
    }

    override fun onDestroy() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 6192, arrayOf(), Void::class.java).isSupported) {
            return
        }
        super.onDestroy()
        // The presenter is released after super.onDestroy has run.
        presenter?.apply {
            this.release()
        }
    }

    companion object {
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
