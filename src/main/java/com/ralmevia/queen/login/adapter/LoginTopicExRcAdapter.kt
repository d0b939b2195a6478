/*
 * Shows a list of topic entities in a RecyclerView, one TopicSinglePlayView per row: refreshData
 * replaces the whole backing list and redraws every row, and onBindViewHolder pushes the entity at
 * the holder's position into that row's view.
 */
package com.ralmevia.queen.login.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ralmevia.queen.R
import com.ralmevia.queen.login.widget.TopicSinglePlayView
import com.ralmevia.queen.topic.entity.TopicRecEntity

class LoginTopicExRcAdapter : RecyclerView.Adapter<LoginTopicExRcAdapter.LoginTopicExHolder>() {
    private var topics = ArrayList<TopicRecEntity>()
    fun refreshData(list: List<TopicRecEntity>?) {
        topics.clear()
        // A null list leaves the adapter empty rather than keeping the old items.
        list?.apply {
            topics.addAll(this)
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LoginTopicExHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_topic_play_layout, parent, false)
        return LoginTopicExHolder(view)
    }

    override fun getItemCount(): Int {
        return topics.size
    }

    override fun onBindViewHolder(holder: LoginTopicExHolder, position: Int) {
        holder.apply {
            // Binds by the holder's adapterPosition instead of the position argument, and skips
            // binding when that index is at or past the list end.
            if (adapterPosition < topics.size) {
                play_view.refreshData(topics[adapterPosition])
            }
        }
    }

    inner class LoginTopicExHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var play_view: TopicSinglePlayView = itemView.findViewById(R.id.play_view)
    }

}
