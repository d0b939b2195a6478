/*
 * Wraps four song-related server calls as static methods. Each fills a fresh private parameter
 * object, hands it to HttpWorkerWrapper, and returns an Observable of the response wrapped in
 * RspQueenDefault. The two navigation calls, getSongNav and getVoiceNav, go out as GET, while
 * proposing lyrics and asking for background-music recommendations go out as POST. Each parameter
 * class names a urlKey and the InkeDefaultURLBuilder builder in its ParamRequest annotation, and
 * its public fields hold the request values. Every method first lets an installed Robust patch
 * answer the call.
 */
package com.ralmevia.queen.song;

import com.ralmevia.common.network.HttpWorkerWrapper;
import com.ralmevia.common.network.builder.InkeDefaultURLBuilder;
import com.ralmevia.common.network.rsp.RspQueenDefault;
import com.ralmevia.queen.song.entity.BgmRecRspEntity;
import com.ralmevia.queen.song.entity.LyricAddEntity;
import com.ralmevia.queen.song.entity.SongNavEntity;
import com.ralmevia.queen.song.entity.VoiceNavEntity;
import com.quavatro.ingkee.network.builder.ParamBuilderAnnotations;
import com.quavatro.ingkee.network.http.param.ParamEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import rx.Observable;

/**
 * 唱歌 网络请求管理
 *
 */
public class SongNetManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 歌词导航
     *
     * @param hot_category 热门分类
     */
    public static Observable<RspQueenDefault<SongNavEntity>> getSongNav(long hot_category) {
        // Primitive arguments are boxed into the Object array, with Long.class in the type list,
        // so the patch can receive them; the same pattern recurs in each method.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(hot_category)}, null, changeQuickRedirect, true, 2258, new Class[]{Long.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        // A new parameter object is made on each call, so two requests never share field values.
        LyricNavParam param = new LyricNavParam();
        param.hot_category = hot_category;
        // The raw RspQueenDefault takes SongNavEntity.class, matching the entity type in the
        // method's declared return.
        return HttpWorkerWrapper.get(param, new RspQueenDefault(SongNavEntity.class), (byte) 0);
    }

    /**
     * Same shape as getSongNav, but it uses VoiceNavParam, whose urlKey is VOICE_LIRIC_THEMES, and
     * answers with VoiceNavEntity.
     */
    public static Observable<RspQueenDefault<VoiceNavEntity>> getVoiceNav(long hot_category) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(hot_category)}, null, changeQuickRedirect, true, 2259, new Class[]{Long.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        VoiceNavParam param = new VoiceNavParam();
        param.hot_category = hot_category;
        return HttpWorkerWrapper.get(param, new RspQueenDefault(VoiceNavEntity.class), (byte) 0);
    }

    /**
     * Sends the singer, song name, both lyric parts and attempt by POST exactly as given; no value
     * is checked or trimmed here.
     */
    public static Observable<RspQueenDefault<LyricAddEntity>> proposeLyric(String singer, String song_name, String first_part,
                                                                           String second_part, int attempt) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{singer, song_name, first_part, second_part, new Integer(attempt)}, null, changeQuickRedirect, true, 2260, new Class[]{String.class, String.class, String.class, String.class, Integer.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        LyricAddParam param = new LyricAddParam();
        param.singer = singer;
        param.song_name = song_name;
        param.first_part = first_part;
        param.second_part = second_part;
        param.attempt = attempt;
        return HttpWorkerWrapper.post(param, new RspQueenDefault(LyricAddEntity.class), (byte) 0);
    }

    /**
     * Asks by POST, with a single lyric_id, for a BgmRecRspEntity whose data field holds one
     * BgmDataEntity.
     */
    public static Observable<RspQueenDefault<BgmRecRspEntity>> getBgmRec(long lyric_id) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(lyric_id)}, null, changeQuickRedirect, true, 2261, new Class[]{Long.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        BgSongRecParam param = new BgSongRecParam();
        param.lyric_id = lyric_id;
        return HttpWorkerWrapper.post(param, new RspQueenDefault(BgmRecRspEntity.class), (byte) 0);
    }


    /**
     * Any field left unset keeps its default, so lyric_id starts at 0.
     */
    @ParamBuilderAnnotations.ParamRequest(
            urlKey = "LYRIC_REC_BGM",
            builder = InkeDefaultURLBuilder.class
    )
    private static class BgSongRecParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        public long lyric_id = 0;

    }

    @ParamBuilderAnnotations.ParamRequest(
            urlKey = "VOICE_LIRIC_THEMES",
            builder = InkeDefaultURLBuilder.class
    )
    private static class VoiceNavParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        public long hot_category = 0;
    }

    /**
     * The String fields stay null when a caller passes null, and attempt is an int passed through
     * unchanged.
     */
    @ParamBuilderAnnotations.ParamRequest(
            urlKey = "LYRIC_PROPOSE",
            builder = InkeDefaultURLBuilder.class
    )
    private static class LyricAddParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String singer;//歌手
        public String song_name;//歌名
        public String first_part;//第一部分歌词
        public String second_part;//第二部分歌词
        public int attempt;
    }

    /**
     * Has the same hot_category field as VoiceNavParam but is sent under the LYRIC_NAV key.
     */
    @ParamBuilderAnnotations.ParamRequest(
            urlKey = "LYRIC_NAV",
            builder = InkeDefaultURLBuilder.class
    )
    private static class LyricNavParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        public long hot_category = 0;
    }
}
