/*
 * Shows a horizontally scrolling row of chat assistant tabs. On inflation it gives r_tabs a
 * horizontal LinearLayoutManager and a single adapter, then subscribes once to
 * ChatNetManager.chatAssistantManager. Each successful emission that carries tabs is passed to the
 * adapter on the main thread, and the subscription is cancelled when the view leaves the window.
 */
package com.ralmevia.queen.chat.view

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.ralmevia.queen.R
import com.ralmevia.queen.chat.ChatNetManager
import com.ralmevia.queen.chat.adapter.ChatAssistantAdapter
import com.quavatro.ingkee.network.http.DefaultSubscriber
import kotlinx.android.synthetic.main.chat_assistant_layout.view.*
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

class ChatAssistantTabView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    private var adapter: ChatAssistantAdapter = ChatAssistantAdapter()

    private var subscribe: Subscription? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.chat_assistant_layout, this)
        // A horizontal orientation lays the tabs out side by side in one scrolling row.
        val stager = LinearLayoutManager(context)
        stager.orientation = LinearLayoutManager.HORIZONTAL
        r_tabs.layoutManager = stager
        r_tabs.adapter = adapter

        requestTabs()
    }

    private fun requestTabs() {
        // The handle is kept so onDetachedFromWindow can cancel it, and results are moved to the
        // main thread before they touch the adapter.
        subscribe = ChatNetManager.chatAssistantManager.observeOn(AndroidSchedulers.mainThread())
                // Keep only successful responses that carry tabs
                .filter { rqd -> rqd.isSuccess && rqd.resultEntity != null && rqd.resultEntity.tabs != null }
                .doOnNext { rqd ->
                    run {
                        // The filter above guarantees that resultEntity and tabs are non-null
                        // here.
                        val tabs = rqd.resultEntity.tabs
                        adapter.setTabs(tabs)
                    }
                }
                .subscribe(DefaultSubscriber("requestChatTabs"))

    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        subscribe?.unsubscribe()
    }

}
