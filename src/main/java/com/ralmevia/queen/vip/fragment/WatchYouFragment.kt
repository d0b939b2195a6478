/*
 * Shows a paged list of user entries in a RecyclerView and gates access behind super VIP status,
 * sending everyone else to a purchase flow. Each onResume calls refresh, which asks the presenter
 * for the first page with cursors 0 and 0. Results come back through reqWatchListResult, which
 * fills the adapter, saves the next-page cursor and sets isNext. Reaching the bottom of the list
 * then loads the next page for super VIPs, or opens the purchase flow for others. When the
 * fragment becomes visible, a delayed task reports which items are fully on screen, and onDestroy
 * cancels that task and releases the presenter and purchase manager.
 */
package com.ralmevia.queen.vip.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SimpleItemAnimator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.alibaba.fastjson.JSON
import com.ralmevia.common.user.QueenUserManager
import com.ralmevia.queen.R
import com.ralmevia.queen.base.BaseFragment
import com.ralmevia.queen.pay.QueenGoodsBuyManager
import com.ralmevia.queen.profile.ProfileNavigator
import com.ralmevia.queen.tracker_report.TrackUtils
import com.ralmevia.queen.vip.WatchMeContract
import com.ralmevia.queen.vip.adapter.WatchYouAdapter
import com.ralmevia.queen.vip.entity.WatchMeCountEntity
import com.ralmevia.queen.vip.entity.WatchMeItemEntity
import com.ralmevia.queen.vip.entity.WatchMeListEntity
import com.ralmevia.queen.vip.entity.WatchMeTrackEntity
import com.ralmevia.queen.vip.presenter.WatchMePresenterImpl
import com.ralmevia.track.codegen.TrackBjIseeClick
import com.ralmevia.track.codegen.TrackBjIseeVisit

import java.util.ArrayList
import java.util.concurrent.TimeUnit

import rx.android.schedulers.AndroidSchedulers
import rx.subscriptions.CompositeSubscription

class WatchYouFragment : BaseFragment(), WatchYouAdapter.OnItemClickYouCall, WatchMeContract.WatchMeView {
    /**
     * Created in onViewCreated, so it is null until the view exists; safe calls make earlier
     * results a no-op.
     */
    private var watchYouAdapter: WatchYouAdapter? = null
    var presenter: WatchMePresenterImpl? = null

    /**
     * Paging guard: set true only after a non-empty page arrives, and cleared before each
     * loadMore, so repeated scroll events at the bottom send at most one request until the next
     * result.
     */
    var isNext = false

    /**
     * Holds the delayed visibility-tracking tasks so onDestroy can cancel any that have not yet
     * run.
     */
    private val mSubscription = CompositeSubscription()

    /**
     * Paging cursor taken from each response; refresh ignores it and always asks with 0.
     */
    var seq_id: Int? = 0

    /**
     * Second paging cursor, taken from the last item of the most recent page.
     */
    private var score_id: Int? = 0


    override fun onItemClick(watchMeItemEntity: WatchMeItemEntity, view: View) {
        val trackBjClick = TrackBjIseeClick()
        trackBjClick.peerid = watchMeItemEntity.user_info.uid.toString()
        // Conditions are checked in order and the first match wins: super VIP gives "3", normal
        // VIP "2", non-VIP "1", and anything else "0".
        trackBjClick.status = when {
            QueenUserManager.getInstance().isSuperVip() -> "3"
            QueenUserManager.getInstance().isNormalVip() -> "2"
            !QueenUserManager.getInstance().isVip() -> "1"
            else -> "0"
        }
        TrackUtils.track(trackBjClick)
        // Super VIPs open the profile directly, and the clicked item's view is hidden.
        if (QueenUserManager.getInstance().isSuperVip()) {
            ProfileNavigator.startFlutterProfile(context, watchMeItemEntity.user_info.uid, 2)
            view.visibility = View.GONE
            return
        }

        // Everyone else is sent to purchase, and a callback status of 1 reloads the list from the
        // first page.
        val buyParam = QueenGoodsBuyManager.GoodsBuyParam()
        buyParam.type = "svip"
        buyParam.from = 3
        buyParam.source = 6
        QueenGoodsBuyManager.getInstance().buyGoods(context!!, buyParam, object : QueenGoodsBuyManager.OnGoodsBuyCallback {
            override fun onGoodsBuyCallback(status: Int, errMsg: String) {
                if (status == 1) {
                    refresh()
                }
            }

        })
    }

    @SuppressLint("InflateParams")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return LayoutInflater.from(container!!.context).inflate(R.layout.watch_you_list_fragment, null)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The scroll listener later casts the layout manager back to LinearLayoutManager, so it
        // must stay this type.
        val layoutManager = LinearLayoutManager(context)
        view.findViewById<RecyclerView>(R.id.watch_you_list).layoutManager = layoutManager
        watchYouAdapter = WatchYouAdapter()
        watchYouAdapter!!.onItemClickCall = this
        //去掉change闪动动画
        (view.findViewById<RecyclerView>(R.id.watch_you_list).itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        view.findViewById<RecyclerView>(R.id.watch_you_list).adapter = watchYouAdapter
        // Created after the adapter, so results delivered through setWatchMeView find the adapter
        // already in place.
        presenter = WatchMePresenterImpl()

        presenter?.setWatchMeView(this)

        view.findViewById<RecyclerView>(R.id.watch_you_list).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Skips callbacks with no vertical movement, such as those fired after a layout
                // pass, so paging or purchase starts only from a real scroll.
                if (dy == 0) {
                    return
                }
                val recycler = requireView().findViewById<RecyclerView>(R.id.watch_you_list)
                val layoutManager = (recycler.layoutManager as LinearLayoutManager)
                val lastItemPosition = layoutManager.findLastCompletelyVisibleItemPosition()
                // Bottom test: with 20 items, the bottom is reached when position 19 is fully
                // visible.
                if (lastItemPosition == layoutManager.itemCount - 1) {
                    if (QueenUserManager.getInstance().isSuperVip()) {
                        if (isNext) {
                            isNext = false
                            loadMore()
                        }
                    } else {
                        // Non-super VIPs hitting the bottom get the same purchase flow as an item
                        // click, and success reloads from the first page.
                        val buyParam = QueenGoodsBuyManager.GoodsBuyParam()
                        buyParam.type = "svip"
                        buyParam.from = 3
                        buyParam.source = 6
                        QueenGoodsBuyManager.getInstance().buyGoods(context!!, buyParam, object : QueenGoodsBuyManager.OnGoodsBuyCallback {
                            override fun onGoodsBuyCallback(status: Int, errMsg: String) {
                                if (status == 1) {
                                    refresh()
                                }
                            }

                        })
                    }

                }
            }

        })

        // The bottom banner opens the same purchase flow, and success triggers refresh.
        view.findViewById<FrameLayout>(R.id.bottom_img_1).setOnClickListener {
            val buyParam = QueenGoodsBuyManager.GoodsBuyParam()
            buyParam.type = "svip"
            buyParam.from = 3
            buyParam.source = 6
            QueenGoodsBuyManager.getInstance().buyGoods(context!!, buyParam, object : QueenGoodsBuyManager.OnGoodsBuyCallback {
                override fun onGoodsBuyCallback(status: Int, errMsg: String) {
                    if (status == 1) {
                        refresh()
                    }
                }

            })
        }

    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, so returning from the profile or the purchase screen shows
        // current data.
        refresh()
    }

    fun refresh() {
        // Cursors of 0 and 0 request the first page, whatever seq_id and score_id hold.
        presenter?.reqWatchList(2, 0, 0)
    }

    /**
     * Keeps the bottom purchase prompt in step with the current VIP level after each loaded page.
     */
    private fun isShowBottomLayout() {
        if (QueenUserManager.getInstance().isSuperVip()) {
            requireView().findViewById<FrameLayout>(R.id.bottom_img_1).visibility = View.GONE
            requireView().findViewById<FrameLayout>(R.id.bottom_text_1).visibility = View.GONE
        } else {
            requireView().findViewById<FrameLayout>(R.id.bottom_img_1).visibility = View.VISIBLE
            requireView().findViewById<FrameLayout>(R.id.bottom_text_1).visibility = View.VISIBLE
        }
    }

    private fun loadMore() {
        // Both cursors start at 0, so before any page arrives this sends the same request as
        // refresh.
        presenter?.reqWatchList(2, seq_id!!, score_id!!)
    }

    override fun reqWatchListResult(isFirst: Boolean, watchMeEntity: WatchMeListEntity) {
        // An empty page shows the empty layout and hides the prompt only for the first page; for
        // later pages it just stops paging.
        if (watchMeEntity.watch_list == null || watchMeEntity.watch_list.size == 0) {
            if (isFirst) {
                requireView().findViewById<FrameLayout>(R.id.empty_layout).visibility = View.VISIBLE
                requireView().findViewById<FrameLayout>(R.id.bottom_img_1).visibility = View.GONE
                requireView().findViewById<FrameLayout>(R.id.bottom_text_1).visibility = View.GONE
            }
            isNext = false
            return
        }
        // The model keeps only the latest page, and the visibility tracker indexes into this list.
        presenter?.model!!.watchYouList.clear()
        presenter?.model!!.watchYouList.addAll(watchMeEntity.watch_list)
        if (isFirst) {
            watchYouAdapter?.refreshData(watchMeEntity.watch_list)
        } else {
            watchYouAdapter?.loadMore(watchMeEntity.watch_list)
        }
        // The next cursor comes from the last item: for a page of 10, score_id is read from index
        // 9.
        score_id = watchMeEntity.watch_list[watchMeEntity.watch_list.size - 1].watch_info.score_id
        seq_id = watchMeEntity.seq_id
        isNext = true
        requireView().findViewById<FrameLayout>(R.id.empty_layout).visibility = View.GONE
        isShowBottomLayout()
    }

    /**
     * Collects the entries whose list index lies between firstPosition and lastPosition inclusive;
     * for example, 2 and 4 pick indices 2, 3 and 4, which are serialized to JSON as userinfo.
     */
    private fun addTrack(watchList: List<WatchMeItemEntity>, lastPosition: Int, firstPosition: Int) {
        val trackList = ArrayList<WatchMeTrackEntity>()
        for (index in watchList.indices) {
            if (firstPosition <= index && lastPosition >= index) {
                val watchMeEntity = WatchMeTrackEntity()
                watchMeEntity.uid = watchList[index].user_info.uid
                watchMeEntity.times = watchList[index].watch_info.times
                val isRead = watchList[index].watch_info.is_read
                trackList.add(watchMeEntity)
            }
        }
        val trackBjVisit = TrackBjIseeVisit()
        trackBjVisit.status = when {
            QueenUserManager.getInstance().isSuperVip() -> "3"
            QueenUserManager.getInstance().isNormalVip() -> "2"
            !QueenUserManager.getInstance().isVip() -> "1"
            else -> "0"
        }
        trackBjVisit.from = "0"
        trackBjVisit.userinfo = JSON.toJSONString(trackList)
        TrackUtils.track(trackBjVisit)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            // report the fully visible items once the list has been laid out
            val subscription = AndroidSchedulers.mainThread().createWorker().schedule({

                val recycler = requireView().findViewById<RecyclerView>(R.id.watch_you_list)
                val layoutManager = (recycler.layoutManager as LinearLayoutManager)
                val lastItemPosition = layoutManager.findLastCompletelyVisibleItemPosition()
                val firstItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition()
                // findFirstCompletelyVisibleItemPosition returns -1 when no item is fully visible,
                // so that case reports nothing.
                if (firstItemPosition >= 0 && lastItemPosition >= firstItemPosition) {
                    addTrack(presenter?.model!!.watchYouList, lastItemPosition, firstItemPosition)
                }
            }, 300, TimeUnit.MILLISECONDS)
            mSubscription.add(subscription)
        }
    }

    /**
     * Cancels pending tracking tasks and releases the presenter and purchase manager when the
     * fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        presenter?.release()
        mSubscription.clear()
        QueenGoodsBuyManager.getInstance().release()
    }

    override fun getUnreadCount(entity: WatchMeCountEntity.WatchMeCountDataEntity) {

    }

    companion object {
        fun newInstance(): WatchYouFragment {
            return WatchYouFragment()
        }
    }
}
