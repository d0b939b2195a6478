package com.ralmevia.queen.song

import com.ralmevia.common.network.rsp.RspQueenDefault
import com.ralmevia.queen.song.entity.LyricAddEntity
import com.ralmevia.queen.song.entity.SongNavEntity
import com.ralmevia.queen.song.entity.VoiceNavEntity
import com.ralmevia.queen.topic.entity.TopicLrcRspEntity
import com.ralmevia.queen.topic.entity.TopicLyricEntity
import rx.Observable

/**
 * 歌曲：全部歌曲/说说导航、热门歌词列表、添加歌词
 */
interface SongContract {

    interface IAllSongView {
        fun getLyricNavSuccess(songNav: SongNavEntity.SongNav)

        fun getVoiceNavSuccess(voiceNav: VoiceNavEntity.VoiceNav)
    }

    interface IHotSongView {
        fun requestLrcSuccess(datas: List<TopicLyricEntity>)
    }

    /**
     * Each presenter method has a model method with the same name and arguments that returns the
     * server response; getSongNav has no presenter counterpart.
     */
    interface ISongPresenter {
        fun setAllSongView(allSongView: IAllSongView)

        fun setHotSongView(hotSongView: IHotSongView)

        fun getLyricNav(hotCategory: Long)

        fun getVoiceNav(hotCategory: Long)

        fun addLyric(singer: String, song_name: String, first_part: String, second_part: String, attempt: Int)

        fun requestLrc(count: Int, first: Int, type: Int, activityId: Long, lyric_id: Long, category_id: Long, singer_id: Long, oper_id: Long)
    }

    interface ISongModel {
        fun getLyricNav(hotCategory: Long): Observable<RspQueenDefault<SongNavEntity>>

        fun getSongNav(hotCategory: Long): Observable<RspQueenDefault<SongNavEntity>>

        fun getVoiceNav(hotCategory: Long): Observable<RspQueenDefault<VoiceNavEntity>>

        fun addLyric(singer: String, song_name: String, first_part: String, second_part: String, attempt: Int): Observable<RspQueenDefault<LyricAddEntity>>

        fun requestLrc(count: Int, first: Int, type: Int, activityId: Long, lyric_id: Long, category_id: Long, singer_id: Long, oper_id: Long): Observable<RspQueenDefault<TopicLrcRspEntity>>
    }
}
