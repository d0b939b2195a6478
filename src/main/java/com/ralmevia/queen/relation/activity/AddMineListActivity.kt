/*
 * Shows a paged list of users fetched with FriendNetManager.getMyFans. Each onResume reloads the
 * first page of 20 at offset 0 through refresh and showFriendList, which replaces the adapter
 * data, updates the title count and toggles the empty view. Scrolling to the last row calls
 * getMore, which requests 20 more starting at adapter.getOffset() and appends them through
 * appendFriendList. Every request's subscription goes into one CompositeSubscription, which is
 * cleared in onDestroy. The isLoadingMore flag lets only one load-more run at a time.
 */
package com.ralmevia.queen.relation.activity

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.ralmevia.common.network.rsp.RspQueenDefault
import com.ralmevia.queen.R
import com.ralmevia.queen.base.BaseActivity
import com.ralmevia.queen.relation.FriendNetManager
import com.ralmevia.queen.relation.adapter.AddMineListAdapter
import com.ralmevia.queen.relation.entity.FriendListEntity
import com.quavatro.ingkee.network.http.DefaultSubscriber
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import kotlinx.android.synthetic.main.add_mine_list_layout.*

import rx.subscriptions.CompositeSubscription

class AddMineListActivity : BaseActivity() {
    private var adapter = AddMineListAdapter()
    private var mSubscriber = CompositeSubscription()
    /**
     * Set in getMore and reset when that request terminates; refresh neither reads nor changes it.
     */
    private var isLoadingMore = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // When Robust has a patch loaded for this method, the patched code runs, isSupported is
        // true and the original body is skipped; every method here opens with the same guard.
        if (PatchProxy.proxy(arrayOf<Any?>(savedInstanceState), this, changeQuickRedirect, false, 6474, arrayOf<Class<*>>(Bundle::class.java), Void::class.java).isSupported) {
            return
        }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.add_mine_list_layout)

        val layoutManager = LinearLayoutManager(this)
        add_mines.setLayoutManager(layoutManager)
        add_mines.setAdapter(adapter)
        add_mines.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (PatchProxy.proxy(arrayOf(recyclerView, dx, dy), this, onScrollPatchRedirect, false, 6472, arrayOf<Class<*>>(RecyclerView::class.java, Int::class.javaObjectType, Int::class.javaObjectType), Void::class.java).isSupported) {
                    return
                }
                // This cast holds only because onCreate installs a LinearLayoutManager on this
                // list.
                val layoutmanager = recyclerView.layoutManager as LinearLayoutManager
                // Fires each time the last row is fully visible; getMore skips the call while an
                // earlier load-more is still pending.
                if (layoutmanager.findLastCompletelyVisibleItemPosition() == layoutmanager.itemCount - 1) {
                    this@AddMineListActivity.getMore()
                }
            }
        })
    }

    override fun onResume() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 6475, arrayOf<Class<*>>(), Void::class.java).isSupported) {
            return
        }
        super.onResume()
        // Because this runs on every resume, coming back to the screen reloads page one and
        // replaces whatever had been appended.
        refresh()
    }

    override fun onDestroy() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 6476, arrayOf<Class<*>>(), Void::class.java).isSupported) {
            return
        }
        super.onDestroy()
        // Unsubscribes any pending requests so their doOnNext callbacks do not reach views after
        // destruction.
        mSubscriber.clear()
    }

    fun refresh() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 6477, arrayOf<Class<*>>(), Void::class.java).isSupported) {
            return
        }
        // The response is unchecked-cast and handled in doOnNext, before the item reaches
        // DefaultSubscriber.
        val subscription = FriendNetManager.getMyFans(20, 0).doOnNext {
            showFriendList(it as RspQueenDefault<FriendListEntity>)
        }.subscribe(DefaultSubscriber("getMyFans"))
        mSubscriber.add(subscription)
    }

    fun getMore() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 6478, arrayOf<Class<*>>(), Void::class.java).isSupported) {
            return
        }
        if (isLoadingMore) {
            return
        }
        isLoadingMore = true
        // doOnTerminate fires on both completion and error, so a failed page does not block later
        // loads. An unsubscribe through clear does not trigger it. The next page starts at
        // whatever offset the adapter reports.
        val subscription = FriendNetManager.getMyFans(20, adapter.getOffset()).doOnTerminate { isLoadingMore = false }.doOnNext {
            appendFriendList(it as RspQueenDefault<FriendListEntity>)
        }.subscribe(DefaultSubscriber("getMyFans"))
        mSubscriber.add(subscription)
    }

    private fun showFriendList(rqd: RspQueenDefault<FriendListEntity>) {
        if (PatchProxy.proxy(arrayOf(rqd), this, showFriendListPatchRedirect, false, 6473, arrayOf(RspQueenDefault::class.java), Void::class.java).isSupported) {
            return
        }
        // A failed response, or a null resultEntity or data, falls through to show the empty view
        // and leaves the previous adapter data in place.
        if (rqd.isSuccess) {
            if (rqd.resultEntity != null && rqd.resultEntity.data != null) {
                adapter.setData(rqd.resultEntity.data.users)
                // The count is appended only when positive: total 35 gives "添加我的 35", and total 0
                // gives "添加我的 " with a trailing space.
                title_bar.setTitle("添加我的 " + if (rqd.resultEntity.data.total > 0) rqd.resultEntity.data.total else "")
                // The empty view hides only when users is non-null and has at least one entry.
                friend_none.visibility = if (rqd.resultEntity.data.users == null || rqd.resultEntity.data.users.isEmpty()) View.VISIBLE else View.GONE
                return
            }
        }
        friend_none.visibility = View.VISIBLE
    }

    private fun appendFriendList(rqd: RspQueenDefault<FriendListEntity>) {
        if (PatchProxy.proxy(arrayOf(rqd), this, appendFriendListPatchRedirect, false, 6471, arrayOf(RspQueenDefault::class.java), Void::class.java).isSupported) {
            return
        }
        // Unlike showFriendList, a failure here changes nothing, so the rows already loaded and
        // the empty view stay as they are.
        if (rqd.isSuccess) {
            if (rqd.resultEntity != null && rqd.resultEntity.data != null) {
                adapter.addData(rqd.resultEntity.data.users)
                title_bar.setTitle("添加我的 " + if (rqd.resultEntity.data.total > 0) rqd.resultEntity.data.total else "")
            }
        }
    }

    // Robust hot-fix redirects
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        private var onScrollPatchRedirect: ChangeQuickRedirect? = null
        private var showFriendListPatchRedirect: ChangeQuickRedirect? = null
        private var appendFriendListPatchRedirect: ChangeQuickRedirect? = null
    }
}
