/*
 * Shows a top-of-screen popup when a task-finish message arrives, and ties it to one activity's
 * lifecycle. register stores the activity, observes its lifecycle and adds this object as an
 * EventCenter listener. taskFinish builds an AppInnerEntity from the current user and the message,
 * then showTaskNotifyView shows it and schedules dismissal after five seconds. On ON_DESTROY,
 * unregister drops the activity, closes a showing popup, cancels pending dismissals and removes
 * the listener. No popup can appear until register has been called.
 */
package com.ralmevia.queen.task_center

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.OnLifecycleEvent
import android.support.v7.app.AppCompatActivity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import com.ralmevia.common.user.QueenUserManager
import com.ralmevia.queen.R
import com.ralmevia.queen.base.dialog.CommonPopupWindow
import com.ralmevia.queen.match_pair.entity.AppInnerEntity
import com.ralmevia.queen.task_center.entity.TaskFinishEntity
import com.ralmevia.queen.task_center.view.TaskNotifyView
import com.ralmevia.queen.user.base.EventCenter
import com.quavatro.ingkee.base.utils.StringifyUtils
import com.quavatro.ingkee.logger.Logger
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action0
import rx.subscriptions.CompositeSubscription
import java.util.concurrent.TimeUnit

/**
 * 任务弹窗通知的管理类，跟随activity的生命周期
 */
class TaskPushManager : TaskFinishObserver(), LifecycleObserver {
    /**
     * This is null before register and after release. showTaskNotifyView and the dismiss task
     * check it before use.
     */
    private var mActivity: AppCompatActivity? = null
    /**
     * Holds the pending dismiss tasks so unregister can cancel them.
     */
    private val mSubscription = CompositeSubscription()

    private var popupWindow: CommonPopupWindow? = null


    fun register(activity: AppCompatActivity) {
        this.mActivity = activity
        mActivity!!.getLifecycle().addObserver(this)
        EventCenter.getInstance().addListener(this)
    }

    /**
     * 显示任务全局界面 实际调用位置
     */
    fun showTaskNotifyView(appInner: AppInnerEntity) {
        if (this.mActivity == null)
            return

        // A destroyed or finishing activity cannot host a new window.
        if (mActivity!!.isDestroyed || mActivity!!.isFinishing)
            return
        val rootView = mActivity!!.window.decorView.findViewById<View>(android.R.id.content)
        val view = TaskNotifyView(mActivity!!)
        view.setData(appInner)

        // Only one popup shows at a time. A message that arrives while one is visible is dropped,
        // not queued.
        if (popupWindow != null && popupWindow!!.isShowing) {
            return
        }

        popupWindow = CommonPopupWindow.Builder(mActivity!!)
                .setCustomView(view)
                .setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setAnimationStyle(R.style.AnimDown)
                .setDimAmount(1f)
                .setOutsideTouchable(true)
                .build()

        // Showing against a missing or dead window token throws, so the popup is built but not
        // shown.
        if (rootView.windowToken == null || !rootView.windowToken.isBinderAlive) {
            return
        }

        popupWindow!!.showAtLocation(rootView, Gravity.TOP, 0, 0)
        //消失时间
        val subscription = AndroidSchedulers.mainThread().createWorker().schedule(object : Action0 {
            override fun call() {
                if (popupWindow != null) {
                    if (popupWindow!!.isShowing && mActivity != null) {
                        try {
                            // The window may already be detached, which throws here. The exception
                            // is caught so the app does not crash.
                            popupWindow!!.dismiss()
                        } catch (e: IllegalArgumentException) {
                            e.printStackTrace()
                        }

                        popupWindow = null
                    }
                }
            }
        }, 5, TimeUnit.SECONDS)

        mSubscription.add(subscription)


    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        // Activity destruction triggers the full cleanup on its own.
        unregister()
    }

    fun release() {
        // Only the activity reference is cleared, so later messages fail the null check in
        // showTaskNotifyView.
        mActivity = null
    }

    fun unregister() {
        //unregister就代表不能用，所以置空
        release()
        if (popupWindow != null) {
            if (popupWindow!!.isShowing) {
                popupWindow!!.dismiss()
                popupWindow = null
            }
        }
        mSubscription.clear()
        EventCenter.getInstance().removeListener(this)
    }

    override fun taskFinish(entity: TaskFinishEntity?) {
        if (entity == null)
            return
        Logger.log("task_center " + StringifyUtils.stringify(entity))

        // With no logged-in user, no popup is built.
        if (QueenUserManager.getInstance().userInfo != null) {
            val queenUserManager: QueenUserManager = QueenUserManager.getInstance()
            val entityNew = AppInnerEntity(queenUserManager.userInfo!!)
            entityNew.title = entity.title
            entityNew.content = entity.content
            entityNew.coin_kind = entity.coin_kind
            showTaskNotifyView(entityNew)
        }


    }
}
