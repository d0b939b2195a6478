package com.ralmevia.queen.timeline.activity

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.ralmevia.common.util.toast.ToastUtils
import com.ralmevia.queen.R
import com.ralmevia.queen.base.BaseActivity
import com.ralmevia.queen.timeline.TimelineNetManager
import com.ralmevia.queen.timeline.adapter.TimelineNoticeAdapter
import com.quavatro.ingkee.network.http.DefaultSubscriber
import rx.android.schedulers.AndroidSchedulers
import rx.subscriptions.CompositeSubscription

/**
 * 动态消息：别人对我的动态的评论、回复和喜欢，滑到底继续取下一页
 */
class TimelineNoticeActivity : BaseActivity() {

    private val adapter = TimelineNoticeAdapter()
    private val subscriptions = CompositeSubscription()
    private var nextSeqId = 0L
    /**
     * hasMore starts false, so the scroll listener asks for no page before the first answer has
     * arrived.
     */
    private var hasMore = false
    /**
     * Set while a request is out; requestNotices drops every other call until the answer comes
     * back.
     */
    private var loading = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_timeline_notice)
        val list = findViewById<RecyclerView>(R.id.notice_list)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // onScrolled fires many times at the bottom; the loading flag turns the repeats
                // into a single request.
                if (hasMore && !recyclerView.canScrollVertically(1)) {
                    requestNotices(false)
                }
            }
        })
        requestNotices(true)
    }

    private fun requestNotices(refresh: Boolean) {
        if (loading) return
        loading = true
        // A refresh starts again from seq id 0; a further page continues from the next_seq_id of
        // the last answer.
        val subscription = TimelineNetManager.postNoticesGet(if (refresh) 0L else nextSeqId)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { result ->
                    loading = false
                    if (!result.isSuccess || result.resultEntity == null) {
                        ToastUtils.showToastNormal(result.errorMessage)
                        return@doOnNext
                    }
                    val data = result.resultEntity
                    nextSeqId = data.next_seq_id
                    hasMore = data.hasMore()
                    if (refresh) adapter.refreshAll(data.msgs) else adapter.loadMore(data.msgs)
                    adapter.handleMore(hasMore)
                }
                .subscribe(DefaultSubscriber("postNoticesGet"))
        subscriptions.add(subscription)
    }

    override fun onDestroy() {
        // Unsubscribes requests still out, so no answer reaches the adapter after the screen is
        // gone.
        subscriptions.clear()
        super.onDestroy()
    }
}
