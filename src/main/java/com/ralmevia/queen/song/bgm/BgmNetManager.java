package com.ralmevia.queen.song.bgm;

import com.ralmevia.common.network.HttpWorkerWrapper;
import com.ralmevia.common.network.builder.InkeDefaultURLBuilder;
import com.ralmevia.common.network.rsp.RspQueenDefault;
import com.ralmevia.queen.song.entity.BgmListRspEntity;
import com.ralmevia.queen.song.entity.BgmTabRspEntity;
import com.quavatro.ingkee.network.builder.ParamBuilderAnnotations;
import com.quavatro.ingkee.network.http.param.ParamEntity;

import rx.Observable;

/**
 * 背景音乐 网络请求管理
 */
public class BgmNetManager {

    /**
     * 背景音乐分类
     */
    public static Observable<RspQueenDefault<BgmTabRspEntity>> requestBgmTabs(long lyric_id, int content_type) {
        BgmTabParam param = new BgmTabParam();
        param.lyric_id = lyric_id;
        param.content_type = content_type;
        return HttpWorkerWrapper.get(param, new RspQueenDefault(BgmTabRspEntity.class), (byte) 0);
    }

    /**
     * 某一分类下的背景音乐，从 offset 开始取 count 条
     */
    public static Observable<RspQueenDefault<BgmListRspEntity>> requestBgmList(int tab_type, long lyric_id, int count, int offset, int content_type) {
        BgmListParam param = new BgmListParam();
        param.tab_type = tab_type;
        param.lyric_id = lyric_id;
        param.count = count;
        param.offset = offset;
        param.content_type = content_type;
        return HttpWorkerWrapper.get(param, new RspQueenDefault(BgmListRspEntity.class), (byte) 0);
    }

    @ParamBuilderAnnotations.ParamRequest(
            urlKey = "BGM_TABS",
            builder = InkeDefaultURLBuilder.class
    )
    private static class BgmTabParam extends ParamEntity {
        public long lyric_id;
        public int content_type;
    }

    @ParamBuilderAnnotations.ParamRequest(
            urlKey = "BGM_LIST",
            builder = InkeDefaultURLBuilder.class
    )
    private static class BgmListParam extends ParamEntity {
        public int tab_type;
        public long lyric_id;
        public int count;
        public int offset;
        public int content_type;
    }
}
