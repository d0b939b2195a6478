/*
 * Loads background-music tab categories for a pager view. requestBgmPager reads the ids that
 * setParams stored in the shared BgmStatusManager singleton. When the response succeeds and has a
 * body, the view gets the tab list and the index of the tab matching the stored contentType;
 * otherwise an error toast is shown. release cancels pending requests, releases the media player
 * and clears the shared status.
 */
package com.ralmevia.queen.song.bgm

import com.ralmevia.common.util.toast.ToastUtils
import com.ralmevia.queen.audio.MediaManager
import com.ralmevia.queen.song.entity.BgmTabEntity
import com.ralmevia.queen.song.manager.BgmStatusManager
import com.quavatro.ingkee.logger.Logger
import com.quavatro.ingkee.network.http.DefaultSubscriber
import rx.subscriptions.CompositeSubscription

class BgmPagerPresenterImpl : BgmPagerContract.BgmPagerPresenter {
    //View引用
    private var mBgmPagerView: BgmPagerContract.BgmPagerView? = null

    /**
     * Holds each request subscription so that release can unsubscribe it. clear leaves the
     * composite usable for later requests.
     */
    private var mSub = CompositeSubscription()

    private var mBgmPagerModel: BgmPagerContract.BgmPagerModel

    init {
        mBgmPagerModel = BgmPagerModelImpl()
    }


    /**
     * 请求bgm分类
     */
    override fun requestBgmPager() {
        var sub = mBgmPagerModel.requestBgmPager(BgmStatusManager.getInstance().lyricId, BgmStatusManager.getInstance().defaultTabId).doOnNext(object : rx.functions.Action1<com.ralmevia.common.network.rsp.RspQueenDefault<com.ralmevia.queen.song.entity.BgmTabRspEntity>> {
            override fun call(rspQueenLogin: com.ralmevia.common.network.rsp.RspQueenDefault<com.ralmevia.queen.song.entity.BgmTabRspEntity>?) {
                //处理结果
                handleRsp(rspQueenLogin!!)
            }

            private fun handleRsp(rqd : com.ralmevia.common.network.rsp.RspQueenDefault<com.ralmevia.queen.song.entity.BgmTabRspEntity>){
                // A failed response, or a successful one with a null resultEntity, falls through
                // to the error toast.
                if (rqd.isSuccess) {
                    if (rqd.resultEntity != null) {
                        mBgmPagerView?.run {
                            mBgmPagerView?.requestBgmPagerSuccess(rqd.resultEntity.data, getDefaultTabIndex(rqd.resultEntity.data))
                        }
                        return
                    }
                }
                ToastUtils.showToast(rqd.errorMessage)
            }
        }).subscribe(DefaultSubscriber("getBgmTabs"))

        mSub.add(sub)
    }

    override fun setBgmPagerView(view: BgmPagerContract.BgmPagerView) {
        mBgmPagerView = view
    }

    /**
     * The arguments cross over: tabId becomes contentType, which picks the default tab.
     * content_type becomes defaultTabId, which is sent with the request.
     */
    override fun setParams(tabId: Int, bgmId: Long, lyricId: Long, content_type : Int) {
        BgmStatusManager.getInstance().currentDownId = bgmId
        BgmStatusManager.getInstance().contentType = tabId
        BgmStatusManager.getInstance().lyricId = lyricId
        BgmStatusManager.getInstance().defaultTabId = content_type
    }

    /**
     * Returns the first position whose tab_type equals the stored contentType. A null, empty or
     * unmatched list gives 0. For example, tab types [1, 3, 5] with contentType 3 give 1.
     */
    private fun getDefaultTabIndex(list: ArrayList<BgmTabEntity>?): Int {
        var tabId = BgmStatusManager.getInstance().contentType
        if (list != null && list.size > 0){
            for (index in 0 until list.size) {
                if(list.get(index).tab_type == tabId) {
                    return index
                }
            }
        }
        return 0
    }

    override fun release() {
        mSub.clear()
        MediaManager.release()
        Logger.log("MediaManager", "release4")
        BgmStatusManager.getInstance().clear()
    }
}
