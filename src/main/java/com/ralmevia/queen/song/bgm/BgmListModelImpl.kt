package com.ralmevia.queen.song.bgm

import com.ralmevia.common.network.rsp.RspQueenDefault
import com.ralmevia.queen.song.entity.BgmListRspEntity
import rx.Observable

class BgmListModelImpl : BgmListContract.BgmListModel {

    override fun requestBgmList(type: Int, lyric: Long, pageSize: Int, offset: Int, contentType: Int): Observable<RspQueenDefault<BgmListRspEntity>> {
        return BgmNetManager.requestBgmList(type, lyric, pageSize, offset, contentType)
    }
}
