/*
 * Forwards the lyric id and content type directly to BgmNetManager's tab request and returns that
 * observable as it is.
 */
package com.ralmevia.queen.song.bgm

import com.ralmevia.common.network.rsp.RspQueenDefault
import com.ralmevia.queen.song.entity.BgmTabRspEntity
import rx.Observable

class BgmPagerModelImpl : BgmPagerContract.BgmPagerModel {
    override fun requestBgmPager(lyricId: Long, content_type: Int): Observable<RspQueenDefault<BgmTabRspEntity>> {
        return BgmNetManager.requestBgmTabs(lyricId, content_type)
    }
}
