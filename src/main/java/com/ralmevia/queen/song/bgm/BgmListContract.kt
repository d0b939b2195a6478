package com.ralmevia.queen.song.bgm

import com.ralmevia.common.network.rsp.RspQueenDefault
import com.ralmevia.queen.base.BasePresenter
import com.ralmevia.queen.song.entity.BgmListEntity
import com.ralmevia.queen.song.entity.BgmListRspEntity
import com.ralmevia.queen.song.entity.BgmTabEntity
import rx.Observable

/**
 * 某一分类下的背景音乐列表
 */
interface BgmListContract {

    interface BgmListModel {
        fun requestBgmList(type: Int, lyric: Long, pageSize: Int, offset: Int, contentType: Int): Observable<RspQueenDefault<BgmListRspEntity>>
    }

    interface BgmListView {
        fun showBgmList(data: BgmListEntity)

        fun showLoading()

        fun hideLoading()
    }

    interface BgmListPresenter : BasePresenter {
        fun requestBgmList(type: Int, lyric: Long, pageSize: Int, offset: Int, contentType: Int)

        fun setBgmTabInfo(tabInfo: BgmTabEntity, lyric: Long)

        fun onViewInited()

        fun isFirstRequest(): Boolean

        fun requestBgmListMore(page: Int, total: Int)

        fun onVisibleToUser()

        fun requestBgmListOver()

        fun setBgmListView(view: BgmListView)
    }
}
