/*
 * Loads pages of background-music items for one tab through BgmListModelImpl and passes them to an
 * attached list view. Requests use the tab type and lyric from setBgmTabInfo, and results appear
 * only after setBgmListView. mTotalDataSize counts the items received since the last reset and
 * gates requestBgmListMore. mFirstRequest decides whether onViewInited loads, and every request
 * subscription is added to mSub, which release clears.
 */
package com.ralmevia.queen.song.bgm

import com.ralmevia.common.network.rsp.RspQueenDefault
import com.ralmevia.common.util.toast.ToastUtils
import com.ralmevia.queen.song.entity.BgmListEntity
import com.ralmevia.queen.song.entity.BgmListRspEntity
import com.ralmevia.queen.song.entity.BgmTabEntity
import com.ralmevia.queen.song.manager.BgmStatusManager
import com.quavatro.ingkee.network.http.DefaultSubscriber

import rx.functions.Action1
import rx.subscriptions.CompositeSubscription

class BgmListPresenterImpl : BgmListContract.BgmListPresenter {

    private var mBgmListView: BgmListContract.BgmListView? = null
    private var mTabEntity: BgmTabEntity? = null

    private var mTotalDataSize: Int = 0
    private var mSub: CompositeSubscription = CompositeSubscription()

    private var mBgmListModel: BgmListContract.BgmListModel

    private var mFirstRequest = true
    /**
     * The lyric id sent with each request; it stays -1 until setBgmTabInfo supplies one.
     */
    private var mLyric = -1L
    private var mPageSize: Int = 10

    init {
        mBgmListModel = BgmListModelImpl()
    }

    override fun requestBgmList(type: Int, lyric: Long, pageSize: Int, offset: Int, contentType: Int) {
        var subscription = mBgmListModel.requestBgmList(type, lyric, pageSize, offset, contentType).
                doOnNext(object : Action1<RspQueenDefault<BgmListRspEntity>> {
                    override fun call(rqd: RspQueenDefault<BgmListRspEntity>) {
                        // Loading is hidden before the result is checked, so it also goes away
                        // when the response fails.
                        requestBgmListOver()
                        if (rqd.isSuccess && rqd.resultEntity != null) {
                            if (mBgmListView != null) {
                                dealNoneData(rqd.resultEntity!!.data)
                                mBgmListView?.showBgmList(rqd.resultEntity!!.data!!)
                            }
                        } else {
                            ToastUtils.showToast(rqd.errorMessage)
                        }
                    }
                }).subscribe(DefaultSubscriber("getBgmList"))
        mSub.add(subscription)
    }

    private fun dealNoneData(data: BgmListEntity) {
        if (mTotalDataSize == 0) {
            // An empty first page sets mFirstRequest back to true, so a later onViewInited tries
            // the load again.
            if (data.list == null || data.list.size == 0) {
                mFirstRequest = true
            } else {
                // For example, a first page of 10 items makes the count 10, and a second page of
                // 10 makes it 20.
                mTotalDataSize += data.list.size
            }
        } else {
            mTotalDataSize += data.list.size
        }
    }

    override fun setBgmTabInfo(tabInfo: BgmTabEntity, lyric: Long) {
        mTabEntity = tabInfo
        mLyric = lyric
    }

    override fun onViewInited() {
        // The list loads only when BgmStatusManager reports this tab type as the target list.
        // Clearing the flag first stops a second call from loading again.
        if (mFirstRequest && BgmStatusManager.getInstance().isTargetTabList(getTabType())) {
            mFirstRequest = false
            mBgmListView?.showLoading()
            request(0, BgmStatusManager.getInstance().defaultTabId)
        }
    }

    override fun isFirstRequest(): Boolean {
        return mFirstRequest
    }

    override fun requestBgmListMore(page: Int, total: Int) {
        // No page is requested while fewer items than total have arrived. A count of 10 with total
        // 10 requests offset 10, but a count of 8 with total 10 does nothing.
        if (mTotalDataSize < total) return
        request(total, BgmStatusManager.getInstance().defaultTabId)
    }

    override fun onVisibleToUser() {
        // The list always reloads from offset 0 and resets the item count, whatever mFirstRequest
        // holds.
        mFirstRequest = false
        mTotalDataSize = 0
        mBgmListView?.showLoading()
        request(0, BgmStatusManager.getInstance().defaultTabId)
    }

    override fun requestBgmListOver() {
        if (mBgmListView != null) {
            mBgmListView?.hideLoading()
        }
    }

    override fun setBgmListView(view: BgmListContract.BgmListView) {
        mBgmListView = view
    }

    override fun release() {
        // clear unsubscribes every pending request but leaves mSub able to take new ones.
        mSub.clear()
    }

    private fun request(offset: Int, contentType: Int) {
        requestBgmList(getTabType(), mLyric, mPageSize, offset, contentType)
    }

    private fun getTabType(): Int {
        // Without tab info, requests go out with tab type -1.
        if (mTabEntity == null) return -1
        return mTabEntity!!.tab_type
    }
}
