/*
 * Shows topic activity labels as a single-choice list and tracks the chosen index in mOldPosition,
 * which is shared by all selection methods. setLabel stores a preset name, and refreshAll uses it
 * to pre-select matching items, so the preset must be set before refreshAll to take effect. A row
 * click goes through the holder to notifySelected. That call swaps the isSelect flags, redraws the
 * old and new rows, reports the new label through callback and scrolls it into view.
 */
package com.wellara.assassin.topic.adapter

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.wellara.assassin.R
import com.wellara.assassin.topic.entity.TopicActivityLabel

class TopicMoodLabelAdapter : RecyclerView.Adapter<TopicMoodLabelAdapter.TopicMoodLabelHolder>() {
    private var labels: MutableList<TopicActivityLabel> = mutableListOf()
    /**
     * Holds -1 while nothing is selected, and is reset to -1 whenever a new list arrives.
     */
    private var mOldPosition: Int = -1
    private var recyclerView: RecyclerView? = null
    private var label: String? = null

    interface OnLabelSelelectCallback {
        fun onLabelSelect(label: TopicActivityLabel)
    }

    var callback: OnLabelSelelectCallback? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TopicMoodLabelHolder {
        return TopicMoodLabelHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_topic_mood_label_layout, parent, false))
    }

    override fun getItemCount(): Int {
        return labels.size
    }

    override fun onBindViewHolder(holder: TopicMoodLabelHolder, position: Int) {
        holder.bind()
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
    }

    fun refreshAll(labels: List<TopicActivityLabel>?) {
        // A null list keeps the current items but still reruns preset matching and a full redraw.
        if(labels != null) {
            this.labels.clear()
            this.labels.addAll(labels)
            mOldPosition = -1
        }
        handleSelect(this.labels)
        notifyDataSetChanged()
    }

    // Marks every label whose name matches the preset label as selected
    private fun handleSelect(mDatas: List<TopicActivityLabel>) {
        // A null or empty preset skips matching. When several names match, callback fires once per
        // match and mOldPosition ends on the last one.
        if(!TextUtils.isEmpty(label)) {
            val size = mDatas.size
            var l: TopicActivityLabel
            (0 until size).forEach {
                l = mDatas[it]
                if(TextUtils.equals(label, l.label_name)) {
                    l.isSelect = true
                    mOldPosition = it
                    callback?.onLabelSelect(mDatas[it])
                }
            }
        }
    }

    fun getSelectedLabel(): TopicActivityLabel? {
        // Returns null both when nothing is selected (-1) and when the stored index is past the
        // end of the list.
        if(mOldPosition in 0..(labels.size-1)) {
            return labels[mOldPosition]
        }
        return null
    }

    fun notifySelected(nowPosition: Int) {
        // Tapping the already selected row changes nothing and fires no callback.
        if(mOldPosition == nowPosition) return

        // With nothing selected, a first tap on position 3 clears index 0's flag, redraws rows 0
        // and 3, and then stores 3.
        if(mOldPosition < 0) {
            mOldPosition = 0
        }
        labels[mOldPosition].isSelect = false
        labels[nowPosition].isSelect = true
        notifyItemChanged(mOldPosition)
        notifyItemChanged(nowPosition)
        mOldPosition = nowPosition
        callback?.onLabelSelect(labels[nowPosition])
        // Depends on recyclerView having been stored in onAttachedToRecyclerView.
        val layoutManager = recyclerView?.layoutManager as LinearLayoutManager
        val firstCompletelyVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition()
        val lastCompletelyVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition()
        // Scroll only when the newly selected item is not fully visible
        if (nowPosition < firstCompletelyVisibleItemPosition || nowPosition > lastCompletelyVisibleItemPosition) {
            layoutManager.scrollToPosition(nowPosition)
        }
    }

    fun setLabel(label: String?) {
        this.label = label
    }

    inner class TopicMoodLabelHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var label: TextView = itemView.findViewById<TextView>(R.id.label)!!

        fun bind() {
            if (adapterPosition in 0..(labels.size-1)) {
                label.text = labels[adapterPosition].label_name
                label.isSelected = labels[adapterPosition].isSelect
                label.setOnClickListener {
                    // Reads adapterPosition at click time rather than at bind time, so later moves
                    // are respected. The range check rejects -1, which the list reports for a
                    // detached row.
                    val position = adapterPosition
                    if (position in 0..(labels.size-1)) {
                        this@TopicMoodLabelAdapter.notifySelected(position)
                    }
                }
            }
        }
    }
}
