/*
 * Declares the recommended background-music contract. A presenter is started with a lyric id, a
 * model returns the raw response stream, and a view receives the recommended data.
 */
package com.ralmevia.queen.song

import com.ralmevia.common.network.rsp.RspQueenDefault
import com.ralmevia.queen.base.BasePresenter
import com.ralmevia.queen.song.entity.BgmDataEntity
import com.ralmevia.queen.song.entity.BgmRecRspEntity
import rx.Observable

/**
 * @Description:     背景音乐
 */
interface BgSongContract {
    /**
     * 推荐背景音乐
     */
    interface BgSongRecPresenter : BasePresenter {

        // 推荐背景音乐
        fun requestRecBgm(lrc_id: Long)

        /**
         * The presenter only delivers results while a view is attached.
         */
        fun setBgSongRecView(view: BgSongRecView)
    }

    interface BgSongRecView {

        // 推荐背景音乐请求成功
        fun requestRecBgmSuccess(bgmDataEntity: BgmDataEntity?, lrc_id: Long)
    }

    interface BgSongRecModel {

        // 推荐背景音乐
        fun requestRecBgm(lrc_id: Long): Observable<RspQueenDefault<BgmRecRspEntity>>
    }
}
