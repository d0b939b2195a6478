package com.ralmevia.queen.vip.activity

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.ralmevia.common.user.QueenUserManager
import com.ralmevia.queen.R
import com.ralmevia.queen.base.BaseActivity
import com.ralmevia.queen.pay.QueenGoodsBuyManager
import com.ralmevia.queen.profile.ProfileNavigator
import com.ralmevia.queen.vip.WatchMeContract
import com.ralmevia.queen.vip.adapter.WatchMeAdapter
import com.ralmevia.queen.vip.entity.WatchMeCountEntity
import com.ralmevia.queen.vip.entity.WatchMeItemEntity
import com.ralmevia.queen.vip.entity.WatchMeListEntity
import com.ralmevia.queen.vip.fragment.WatchYouFragment
import com.ralmevia.queen.vip.presenter.WatchMePresenterImpl

/**
 * 谁看过我 / 我看过谁：第一页是看过我的人，第二页是 WatchYouFragment。只有超级会员能打开看过我的人的主页。
 */
class WatchMeActivity : BaseActivity(), WatchMeContract.WatchMeView, WatchMeAdapter.OnItemClickMeCall {

    private val presenter = WatchMePresenterImpl()
    private val adapter = WatchMeAdapter()
    /**
     * This is the cursor of the next page, taken from the last non-empty page.
     */
    private var seqId = 0
    private var scoreId = 0
    /**
     * True only after a non-empty page. It is cleared while a further page loads, so scrolling
     * sends no duplicate request.
     */
    private var isNext = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_watch_me)
        initTitleBarView()
        mNavigationBarView?.setBackClickListener { finish() }
        // If the count is missing or 0, the tab keeps its plain title.
        val unreadCount = intent.getIntExtra("unread_count", 0)
        val tabMe = findViewById<TextView>(R.id.tab_watch_me)
        if (unreadCount > 0) {
            tabMe.text = getString(R.string.watch_me_tab_unread, unreadCount)
        }
        tabMe.setOnClickListener { showTab(0) }
        findViewById<TextView>(R.id.tab_watch_you).setOnClickListener { showTab(1) }

        adapter.onItemClickCall = this
        val list = findViewById<RecyclerView>(R.id.watch_me_list)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                // dy != 0 skips the onScrolled call that comes after a layout with no scroll. The
                // request fires only when the last item is fully visible.
                if (dy != 0 && isNext && layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.itemCount - 1) {
                    // If this page fails, isNext stays false, and paging waits until onResume
                    // reloads the first page.
                    isNext = false
                    presenter.reqWatchList(1, seqId, scoreId)
                }
            }
        })
        presenter.setWatchMeView(this)
        showTab(0)
    }

    override fun onResume() {
        super.onResume()
        // Every resume reloads the first page, which replaces the list and resets the cursor.
        presenter.reqWatchList(1, 0, 0)
    }

    private fun showTab(index: Int) {
        findViewById<TextView>(R.id.tab_watch_me).isSelected = index == 0
        findViewById<TextView>(R.id.tab_watch_you).isSelected = index == 1
        findViewById<FrameLayout>(R.id.watch_me_page).visibility = if (index == 0) View.VISIBLE else View.GONE
        findViewById<FrameLayout>(R.id.watch_you_page).visibility = if (index == 1) View.VISIBLE else View.GONE
        // The fragment is added once; later switches only toggle visibility.
        if (index == 1 && supportFragmentManager.findFragmentById(R.id.watch_you_page) == null) {
            // commitAllowingStateLoss lets the add go through even after the state is saved.
            supportFragmentManager.beginTransaction().add(R.id.watch_you_page, WatchYouFragment.newInstance()).commitAllowingStateLoss()
        }
    }

    override fun reqWatchListResult(isFirst: Boolean, watchMeEntity: WatchMeListEntity) {
        val items = watchMeEntity.watch_list
        // An empty first page clears the list and shows the empty view. An empty later page only
        // stops paging.
        if (items.isNullOrEmpty()) {
            if (isFirst) {
                adapter.refreshData(ArrayList())
                findViewById<View>(R.id.watch_me_empty).visibility = View.VISIBLE
            }
            isNext = false
            return
        }
        if (isFirst) adapter.refreshData(items) else adapter.loadMore(items)
        seqId = watchMeEntity.seq_id
        // The last item's score_id becomes the cursor for the next page.
        scoreId = items[items.size - 1].watch_info.score_id
        isNext = true
        findViewById<View>(R.id.watch_me_empty).visibility = View.GONE
    }

    /**
     * The tab title uses the count from the intent, so this result is not shown.
     */
    override fun getUnreadCount(entity: WatchMeCountEntity.WatchMeCountDataEntity) {
    }

    override fun onItemClick(watchMeItemEntity: WatchMeItemEntity, view: View) {
        // Only a super VIP opens the profile. Anyone else is offered the SVIP purchase.
        if (QueenUserManager.getInstance().isSuperVip()) {
            ProfileNavigator.startFlutterProfile(this, watchMeItemEntity.user_info.uid, 1)
            view.visibility = View.GONE
            return
        }
        val buyParam = QueenGoodsBuyManager.GoodsBuyParam()
        buyParam.type = QueenGoodsBuyManager.GoodsType.SVIP
        buyParam.from = 3
        buyParam.source = 6
        QueenGoodsBuyManager.instance.buyGoods(this, buyParam, null)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears pending requests, so no result reaches the finished activity.
        presenter.release()
    }
}
