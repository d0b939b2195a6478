/*
 * Shows a list of chat topics fetched from the network in a vertical RecyclerView. show() starts
 * the request, and the single emitted response either fills the adapter and makes the view visible
 * or shows the response's error message as a toast. The subscription is kept in a field so that
 * detaching from the window can cancel a request that is still pending. hide() only changes
 * visibility and keeps the loaded topics.
 */
package com.ralmevia.queen.chat.view

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import com.ralmevia.common.util.toast.ToastUtils
import com.ralmevia.queen.R
import com.ralmevia.queen.chat.ChatNetManager
import com.ralmevia.queen.chat.adapter.ChatTopicsAdapter

import kotlinx.android.synthetic.main.chat_topic_list_layout.view.*

import rx.Subscription

/**
 * 聊天页面：话题列表View
 */
class ChatTopicListView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val adapter = ChatTopicsAdapter()
    /**
     * Handle of the latest request from show(), cancelled in onDetachedFromWindow.
     */
    private var subscribe: Subscription? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.chat_topic_list_layout, this)
        // chat_topics exists only after the inflate above, so the inflate must run first.
        chat_topics.layoutManager = LinearLayoutManager(context)
        chat_topics.adapter = adapter
    }

    /**
     * 设置话题点击回调
     */
    fun setOnChatTopicCallback(callback: ChatTopicsAdapter.OnChatTopicCallback) {
        // The callback is stored on the adapter, so it can be set before or after topics load.
        adapter.onChatTopicCallback = callback
    }

    /**
     * 加载话题
     */
    fun show() {
        // Each call starts a new request and replaces the stored handle.
        subscribe = ChatNetManager
                .getChatTopics()
                .doOnNext { rspChatTopics ->
                    when {
                        // Topics are applied only when the response succeeds and both the entity
                        // and its list are non-null. Any other case falls through to the toast.
                        rspChatTopics.isSuccess && (rspChatTopics.resultEntity != null) && (rspChatTopics.resultEntity.chat_topics != null) -> {
                            val chatTopics = rspChatTopics.resultEntity.chat_topics
                            adapter.topics = chatTopics
                            // The view becomes visible only after data arrives, so a failed load
                            // does not show an empty list.
                            visibility = View.VISIBLE
                        }
                        else -> {
                            ToastUtils.showToast(rspChatTopics.errorMessage)
                        }
                    }
                }
                .subscribe()
    }

    /**
     * 隐藏View
     */
    fun hide() {
        visibility = View.GONE
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancels a pending request so that a late response does not touch the adapter of a
        // detached view.
        subscribe?.unsubscribe()
    }
}
