package com.ralmevia.queen.exposure.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.ralmevia.queen.R
import com.ralmevia.queen.exposure.entity.ExposureTasksEntity
import com.ralmevia.queen.exposure.entity.ExposureTasksResult
import com.ralmevia.queen.util.ImageLoadUtils

/**
 * 我的曝光页：换取曝光卡的任务，两列。已完成的任务不能再点。
 */
class ExposureMyAdapter : RecyclerView.Adapter<ExposureMyAdapter.TaskHolder>() {

    private var tasks: List<ExposureTasksEntity> = emptyList()
    private var result: ExposureTasksResult? = null
    private var listener: ExposureAdapterListener? = null

    fun setListener(listener: ExposureAdapterListener?) {
        this.listener = listener
    }

    /**
     * A null task list becomes an empty one, so getItemCount is 0 and binding never indexes a null
     * list.
     */
    fun setData(result: ExposureTasksResult?, tasks: List<ExposureTasksEntity>?) {
        this.result = result
        this.tasks = tasks ?: emptyList()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return tasks.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TaskHolder {
        return TaskHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_exposure_task, parent, false))
    }

    override fun onBindViewHolder(holder: TaskHolder, position: Int) {
        holder.bind(tasks[position])
    }

    /**
     * This is an inner class so each click reads the adapter's current listener, including one set
     * after binding.
     */
    inner class TaskHolder(v: View) : RecyclerView.ViewHolder(v) {
        private val icon: SimpleDraweeView = v.findViewById(R.id.task_icon)
        private val title: TextView = v.findViewById(R.id.task_title)
        private val desc: TextView = v.findViewById(R.id.task_desc)
        private val count: TextView = v.findViewById(R.id.task_card_count)

        fun bind(task: ExposureTasksEntity) {
            ImageLoadUtils.loadSmallPic(task.icon, icon, 0)
            title.text = task.title
            desc.text = task.desc
            // For example, card_count 3 shows as "+3".
            count.text = "+" + task.card_count
            // 1: done
            val done = task.has_complete == 1
            // Holders are reused, so both states are set on every bind. The click lambda tests
            // done as well as the view being disabled.
            itemView.isEnabled = !done
            itemView.alpha = if (done) 0.5f else 1f
            itemView.setOnClickListener { if (!done) listener?.onExposureClick(task) }
        }
    }

    interface ExposureAdapterListener {
        fun onExposureClick(entity: ExposureTasksEntity)
    }
}
