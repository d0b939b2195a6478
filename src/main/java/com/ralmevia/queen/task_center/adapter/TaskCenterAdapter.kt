package com.ralmevia.queen.task_center.adapter

import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.ralmevia.queen.R
import com.ralmevia.queen.base.route.UrlRouter
import com.ralmevia.queen.task_center.entity.TaskEntity
import com.ralmevia.queen.util.ImageLoadUtils

/**
 * 任务中心列表：先一次性任务，后每日任务。任务的按钮打开它的链接。
 */
class TaskCenterAdapter : RecyclerView.Adapter<TaskCenterAdapter.TaskHolder>() {

    private val tasks = ArrayList<TaskEntity>()

    fun setTaskList(taskOnce: List<TaskEntity>?, taskDaily: List<TaskEntity>?) {
        tasks.clear()
        taskOnce?.let { tasks.addAll(it) }
        taskDaily?.let { tasks.addAll(it) }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TaskHolder =
            TaskHolder(LayoutInflater.from(parent.context).inflate(R.layout.task_center_item, parent, false))

    override fun getItemCount(): Int = tasks.size

    override fun onBindViewHolder(holder: TaskHolder, position: Int) {
        holder.bind(tasks[position])
    }

    class TaskHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val image: SimpleDraweeView = itemView.findViewById(R.id.task_image)
        private val title: TextView = itemView.findViewById(R.id.task_title)
        private val content: TextView = itemView.findViewById(R.id.task_content)
        private val progress: TextView = itemView.findViewById(R.id.task_progress)
        private val button: TextView = itemView.findViewById(R.id.task_button)

        fun bind(task: TaskEntity) {
            ImageLoadUtils.loadOriginPicDefault(task.image, image)
            title.text = task.title
            content.text = task.content
            val taskProgress = task.extra?.progress
            if (taskProgress != null && taskProgress.max > 0) {
                progress.visibility = View.VISIBLE
                progress.text = "${taskProgress.current}/${taskProgress.max}"
            } else {
                progress.visibility = View.GONE
            }
            button.text = task.button_context
            button.isEnabled = !TextUtils.isEmpty(task.link)
            button.setOnClickListener { UrlRouter.openUrl(it.context, task.link) }
        }
    }
}
