package com.ralmevia.queen.song

import com.ralmevia.common.network.rsp.RspQueenDefault
import com.ralmevia.queen.song.entity.LyricAddEntity
import com.ralmevia.queen.song.entity.SongNavEntity
import com.ralmevia.queen.song.entity.VoiceNavEntity
import com.ralmevia.queen.topic.TopicNetMannager
import com.ralmevia.queen.topic.entity.TopicLrcRspEntity
import rx.Observable

/**
 * 歌曲数据：请求交给 SongNetManager 和 TopicNetMannager
 */
class SongLyricService : SongContract.ISongModel {

    override fun getLyricNav(hotCategory: Long): Observable<RspQueenDefault<SongNavEntity>> {
        return SongNetManager.getSongNav(hotCategory)
    }

    override fun getSongNav(hotCategory: Long): Observable<RspQueenDefault<SongNavEntity>> {
        return SongNetManager.getSongNav(hotCategory)
    }

    override fun getVoiceNav(hotCategory: Long): Observable<RspQueenDefault<VoiceNavEntity>> {
        return SongNetManager.getVoiceNav(hotCategory)
    }

    override fun addLyric(singer: String, song_name: String, first_part: String, second_part: String, attempt: Int): Observable<RspQueenDefault<LyricAddEntity>> {
        return SongNetManager.proposeLyric(singer, song_name, first_part, second_part, attempt)
    }

    override fun requestLrc(count: Int, first: Int, type: Int, activityId: Long, lyric_id: Long, category_id: Long, singer_id: Long, oper_id: Long): Observable<RspQueenDefault<TopicLrcRspEntity>> {
        return TopicNetMannager.getLyricList(count, first, type, activityId, lyric_id, category_id, singer_id, oper_id)
    }
}
