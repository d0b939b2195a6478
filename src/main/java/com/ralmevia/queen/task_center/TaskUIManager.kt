/*
 * Opens the task center screen from any context and passes the caller's origin code as the "FROM"
 * extra.
 */
package com.ralmevia.queen.task_center

import android.content.Context
import android.content.Intent
import com.ralmevia.queen.task_center.activity.TaskCenterActivity

object TaskUIManager {
    /**
     * 打开任务中心页面
     */
    fun openTaskCenterPage(context: Context, from: Int) {
        val intent = Intent(context, TaskCenterActivity::class.java)
        intent.putExtra("FROM", from)
        context.startActivity(intent)
    }


}
