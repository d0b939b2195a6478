/*
 * Static helpers that turn song-page requests into rx Observables through HttpWorkerWrapper. Each
 * method fills a private parameter object, whose @UrlConfig key, resolved by
 * InkeDefaultURLBuilder, picks the endpoint. It also passes a RspQueenDefault built for the
 * expected entity class, so the reply is parsed into that type. The two navigation lookups go out
 * as GET; lyric submission and music recommendation go out as POST.
 */
package com.wellara.assassin.song;

import com.ralmevia.common.network.HttpWorkerWrapper;
import com.ralmevia.common.network.builder.InkeDefaultURLBuilder;
import com.ralmevia.common.network.rsp.RspQueenDefault;
import com.ralmevia.queen.song.entity.BgmRecRspEntity;
import com.ralmevia.queen.song.entity.LyricAddEntity;
import com.ralmevia.queen.song.entity.SongNavEntity;
import com.ralmevia.queen.song.entity.VoiceNavEntity;
import com.quavatro.ingkee.network.builder.annotation.UrlConfig;
import com.quavatro.ingkee.network.http.param.ParamEntity;

import rx.Observable;

/**
 * 唱歌页面
 */

public class SongNetManager {

    /**
     * 唱歌导航
     *
     * @param hot_category 热门分类
     */
    public static Observable<RspQueenDefault<SongNavEntity>> getSongNav(long hot_category) {
        // hot_category is the only value set; passing 0 matches the field's default.
        LyricNavParam navParam = new LyricNavParam();
        navParam.hot_category = hot_category;
        return HttpWorkerWrapper.get(navParam, new RspQueenDefault(SongNavEntity.class), (byte) 0);
    }

    /**
     * 配音导航
     *
     * @param hot_category 热门分类
     */
    public static Observable<RspQueenDefault<VoiceNavEntity>> getVoiceNav(long hot_category) {
        VoiceNavParam navParam = new VoiceNavParam();
        navParam.hot_category = hot_category;
        return HttpWorkerWrapper.get(navParam, new RspQueenDefault(VoiceNavEntity.class), (byte) 0);
    }

    /**
     * 提交歌词
     */
    public static Observable<RspQueenDefault<LyricAddEntity>> addLyric(String singer,
                                                                       String song_name,
                                                                       String first_part,
                                                                       String second_part,
                                                                       int attempt) {
        // Each argument is assigned as-is, with no null or empty checks here, so whatever the
        // caller passes is what goes into the request object.
        LyricAddParam addParam = new LyricAddParam();
        addParam.singer = singer;
        addParam.song_name = song_name;
        addParam.first_part = first_part;
        addParam.second_part = second_part;
        addParam.attempt = attempt;
        return HttpWorkerWrapper.post(addParam, new RspQueenDefault(LyricAddEntity.class), (byte) 0);
    }

    /**
     * 推荐歌曲
     */
    public static Observable<RspQueenDefault<BgmRecRspEntity>> recommendBgm(long lyric_id) {
        // Sent as POST, unlike the navigation lookups; the reply is parsed into BgmRecRspEntity,
        // whose data holds one BgmDataEntity.
        BgSongRecParam recParam = new BgSongRecParam();
        recParam.lyric_id = lyric_id;
        return HttpWorkerWrapper.post(recParam, new RspQueenDefault(BgmRecRspEntity.class), (byte) 0);
    }


    @UrlConfig(urlKey = "LYRIC_NAV", builder = InkeDefaultURLBuilder.class)
    private static class LyricNavParam extends ParamEntity {
        public long hot_category = 0;
    }

    @UrlConfig(urlKey = "VOICE_LIRIC_THEMES", builder = InkeDefaultURLBuilder.class)
    private static class VoiceNavParam extends ParamEntity {
        public long hot_category = 0;
    }

    @UrlConfig(urlKey = "LYRIC_PROPOSE", builder = InkeDefaultURLBuilder.class)
    private static class LyricAddParam extends ParamEntity {
        public String singer;
        public String song_name;
        public String first_part;
        public String second_part;
        public int attempt;
    }

    /**
     * lyric_id defaults to 0 and is overwritten by recommendBgm before each request.
     */
    @UrlConfig(urlKey = "LYRIC_REC_BGM", builder = InkeDefaultURLBuilder.class)
    private static class BgSongRecParam extends ParamEntity {
        public long lyric_id = 0;
    }


}
