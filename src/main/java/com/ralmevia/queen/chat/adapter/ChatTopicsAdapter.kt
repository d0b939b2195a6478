package com.ralmevia.queen.chat.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ralmevia.queen.R

/**
 * 聊天页面的话题列表：点击一个话题交给回调发送。
 */
class ChatTopicsAdapter : RecyclerView.Adapter<ChatTopicsAdapter.TopicHolder>() {

    /**
     * null means an empty list. Every assignment, null included, redraws the list.
     */
    var topics: List<String>? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    var onChatTopicCallback: OnChatTopicCallback? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TopicHolder {
        return TopicHolder(LayoutInflater.from(parent.context).inflate(R.layout.chat_topic_item, parent, false))
    }

    override fun onBindViewHolder(holder: TopicHolder, position: Int) {
        // Binding happens only below getItemCount, which is 0 while topics is null, so !! never
        // meets null here.
        val topic = topics!![position]
        holder.content.text = topic
        // The callback is read at click time, so one set later still applies. With no callback,
        // the click does nothing.
        holder.itemView.setOnClickListener { onChatTopicCallback?.onChatTopic(topic) }
    }

    override fun getItemCount(): Int {
        return topics?.size ?: 0
    }

    class TopicHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val content: TextView = itemView.findViewById(R.id.chat_topic_content)
    }

    interface OnChatTopicCallback {
        fun onChatTopic(topic: String)
    }
}
