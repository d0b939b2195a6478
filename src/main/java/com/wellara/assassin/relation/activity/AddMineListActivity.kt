/*
 * Shows a paged list of users from FriendNetManager.getMyFans, 20 per request, in a RecyclerView
 * backed by AddMineListAdapter. Each onResume calls refresh, which loads from offset 0 and
 * replaces the adapter rows; scrolling to the last fully visible row calls getMore, which appends
 * the next page. Both paths set the title from the response total. Every request is added to one
 * CompositeSubscription that onDestroy clears, and the isLoadingMore flag keeps at most one
 * load-more request in flight.
 */
package com.wellara.assassin.relation.activity

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.FrameLayout

import com.ralmevia.common.network.rsp.RspQueenDefault
import com.wellara.assassin.R
import com.ralmevia.queen.base.BaseActivity
import com.ralmevia.queen.base.widget.QueenTitleBar
import com.ralmevia.queen.relation.FriendNetManager
import com.ralmevia.queen.relation.adapter.AddMineListAdapter
import com.ralmevia.queen.relation.entity.FriendListEntity
import com.quavatro.ingkee.network.http.DefaultSubscriber

import rx.functions.Action1
import rx.subscriptions.CompositeSubscription

/**
 *  添加我的 的列表ac
 */
class AddMineListActivity : BaseActivity() {

    /**
     * Holds the rows; its getOffset value decides where the next page starts.
     */
    private var adapter = AddMineListAdapter()

    private var mSubscriber = CompositeSubscription()

    /**
     * Set to true in getMore before the request, and set back to false by doOnTerminate on either
     * completion or error.
     */
    private var isLoadingMore = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.add_mine_list_layout)

        val rvLayoutManager = LinearLayoutManager(this)

        findViewById<RecyclerView>(R.id.add_mines).setLayoutManager(rvLayoutManager)

        findViewById<RecyclerView>(R.id.add_mines).adapter = adapter

        // Fires on every scroll callback; getMore skips the call while an earlier load-more is
        // still pending.
        findViewById<RecyclerView>(R.id.add_mines).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val layoutManager = recyclerView.getLayoutManager() as LinearLayoutManager

                val lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition()
                val totalItemCount = layoutManager.getItemCount()
                // With 20 rows, a last fully visible index of 19 equals 20 - 1 and triggers a
                // load. With an empty list, both sides are -1 (NO_POSITION), so the condition also
                // holds.
                if (lastVisibleItemPosition == totalItemCount - 1) {
                    // 加载更多
                    getMore()
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the screen, so any pages appended earlier are dropped and the
        // first page is loaded again.
        refresh()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unsubscribes pending requests so that their callbacks do not update views after the
        // activity is gone.
        mSubscriber.clear()
    }

    /**
     * 刷新列表
     */
    fun refresh() {
        var subscription = FriendNetManager.getMyFans(20, 0).doOnNext(object : Action1<RspQueenDefault<FriendListEntity>> {
            override fun call(t: RspQueenDefault<FriendListEntity>) {
                onRefreshResult(t)
            }

            fun onRefreshResult(rqd: RspQueenDefault<FriendListEntity>) {
                // On failure or missing data, the empty view is shown but the existing adapter
                // rows are kept.
                if (!rqd.isSuccess || rqd.resultEntity == null || rqd.resultEntity.data == null) {
                    findViewById<FrameLayout>(R.id.friend_none).setVisibility(View.VISIBLE)
                    return
                }
                adapter.setData(rqd.resultEntity.data.users)

                // A total of 35 gives "添加我的 35"; a total of 0 or less leaves only the label.
                findViewById<QueenTitleBar>(R.id.title_bar).setTitle("添加我的 " + if (rqd.resultEntity.data.total > 0) rqd.resultEntity.data.total else "")

                // The empty view is shown only when the users list is null or empty.
                findViewById<FrameLayout>(R.id.friend_none).setVisibility(if (rqd.resultEntity.data.users.isNullOrEmpty()) View.VISIBLE else View.GONE)

            }

        }).subscribe(DefaultSubscriber("getMyFans"))

        mSubscriber.add(subscription)
    }

    /**
     * 上拉加载 更多
     */
    fun getMore() {
        if (isLoadingMore) {
            return
        }
        isLoadingMore = true
        // Uses the value from adapter.getOffset() as the offset for the next 20 items.
        var subscription = FriendNetManager.getMyFans(20, adapter.getOffset()).doOnTerminate { isLoadingMore = false }.doOnNext(object : Action1<RspQueenDefault<FriendListEntity>> {
            override fun call(t: RspQueenDefault<FriendListEntity>) {
                onMoreResult(t)
            }

            fun onMoreResult(rqd: RspQueenDefault<FriendListEntity>) {
                // A failed page is silently ignored; doOnTerminate still clears the flag, so the
                // next scroll can retry.
                if (!rqd.isSuccess || rqd.resultEntity == null || rqd.resultEntity.data == null) {
                    return
                }
                adapter.addData(rqd.resultEntity.data.users)

                findViewById<QueenTitleBar>(R.id.title_bar).setTitle("添加我的 " + if (rqd.resultEntity.data.total > 0) rqd.resultEntity.data.total else "")
            }

        }).subscribe(DefaultSubscriber("getMyFans"))

        mSubscriber.add(subscription)
    }

}
