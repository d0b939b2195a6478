/*
 * Fetches recommended background music for a lyric id by handing it straight to SongNetManager and
 * returning that Observable unchanged.
 */
package com.ralmevia.queen.song

import com.ralmevia.common.network.rsp.RspQueenDefault
import com.ralmevia.queen.song.entity.BgmRecRspEntity
import rx.Observable

/**
 * @Description:     背景音乐
 */
class BgSongModel : BgSongContract.BgSongRecModel {

    // 推荐背景音乐
    override fun requestRecBgm(lrc_id: Long): Observable<RspQueenDefault<BgmRecRspEntity>> {
        return SongNetManager.getBgmRec(lrc_id)
    }
}
