package com.ralmevia.queen.chat.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ralmevia.queen.R
import com.ralmevia.queen.base.UrlOpener
import com.ralmevia.queen.chat.entity.ChatAssistanTabs

/**
 * 聊天助手的标签：点击打开标签的链接。
 */
class ChatAssistantAdapter : RecyclerView.Adapter<ChatAssistantAdapter.TabHolder>() {
    /**
     * Tabs are copied into this list, so changes to the caller's list show only after another
     * setTabs call.
     */
    private val tabs = ArrayList<ChatAssistanTabs>()

    fun setTabs(tabs: List<ChatAssistanTabs>) {
        this.tabs.clear()
        this.tabs.addAll(tabs)
        // The whole list is redrawn, with no per-item animation.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TabHolder {
        return TabHolder(LayoutInflater.from(parent.context).inflate(R.layout.chat_assistant_tab_item, parent, false))
    }

    override fun onBindViewHolder(holder: TabHolder, position: Int) {
        val tab = tabs[position]
        holder.title.text = tab.title
        // Each bind sets a new listener holding this position's tab, so a recycled row never opens
        // the tab it showed before.
        holder.itemView.setOnClickListener { v -> UrlOpener.openUrl(v.context, tab.url, tab.title) }
    }

    override fun getItemCount(): Int {
        return tabs.size
    }

    class TabHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.assistant_tab_title)
    }
}
