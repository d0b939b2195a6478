/*
 * Declares the model, view and presenter roles for the background-music tab pager. The model
 * fetches tabs for a lyric id and content type, and the view receives the tab list together with a
 * default tab.
 */
package com.ralmevia.queen.song.bgm

import com.ralmevia.common.network.rsp.RspQueenDefault
import com.ralmevia.queen.base.BasePresenter
import com.ralmevia.queen.song.entity.BgmTabEntity
import com.ralmevia.queen.song.entity.BgmTabRspEntity

import java.util.ArrayList

import rx.Observable

interface BgmPagerContract {

    interface BgmPagerModel {
        fun requestBgmPager(lyricId: Long, contentType: Int): Observable<RspQueenDefault<BgmTabRspEntity>>
    }

    interface BgmPagerView {
        fun requestBgmPagerSuccess(tabData: ArrayList<BgmTabEntity>, defaultTab: Int)
    }

    interface BgmPagerPresenter : BasePresenter {

        fun setBgmPagerView(view: BgmPagerView)
        fun requestBgmPager()

        fun setParams(tabId: Int, bgmId: Long, lyricId: Long, contentType: Int)
    }
}
