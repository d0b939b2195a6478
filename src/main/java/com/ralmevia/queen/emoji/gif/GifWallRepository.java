package com.ralmevia.queen.emoji.gif;

import com.ralmevia.common.network.HttpWorkerWrapper;
import com.ralmevia.common.network.builder.InkeDefaultURLBuilder;
import com.ralmevia.common.network.rsp.RspQueenDefault;
import com.ralmevia.queen.chat.entity.msg_entity.MsgGif;
import com.ralmevia.queen.emoji.ImgWallIconEntity;
import com.ralmevia.queen.emoji.gif.entity.GifSearchResult;
import com.ralmevia.queen.emoji.gif.entity.GifWallResult;
import com.ralmevia.queen.emoji.gif.entity.GifWallTabsResult;
import com.quavatro.ingkee.network.builder.ParamBuilderAnnotations;
import com.quavatro.ingkee.network.http.param.ParamEntity;

import java.util.List;

import rx.Observable;

/**
 * GIF 墙的数据：标签、标签下的 GIF、搜索。失败时发出 null。
 */
public class GifWallRepository {
    private static final GifWallRepository INSTANCE = new GifWallRepository();

    /**
     * The repository keeps no state; every call builds a fresh request, so one shared instance
     * serves all screens.
     */
    public static GifWallRepository getInstance() {
        return INSTANCE;
    }

    private GifWallRepository() {
    }

    public Observable<List<ImgWallIconEntity>> fetchTabs() {
        // A failed response or a missing body maps to a null list instead of an error, so
        // subscribers get onNext(null) and must check for it.
        return HttpWorkerWrapper.get(new GifTabsParam(), new RspQueenDefault<>(GifWallTabsResult.class), (byte) 0)
                .map(rsp -> rsp.isSuccess && rsp.getResultEntity() != null ? rsp.getResultEntity().tabs : null);
    }

    public Observable<List<MsgGif>> fetchGifs(int tabId) {
        GifWallParam param = new GifWallParam();
        param.tab_id = tabId;
        return HttpWorkerWrapper.get(param, new RspQueenDefault<>(GifWallResult.class), (byte) 0)
                .map(rsp -> rsp.isSuccess && rsp.getResultEntity() != null ? rsp.getResultEntity().images : null);
    }

    /**
     * An empty keyword asks for the recommended GIFs.
     */
    public Observable<List<MsgGif>> search(String keyword) {
        GifSearchParam param = new GifSearchParam();
        // The keyword goes out as given, so an empty one reaches the server unchanged.
        param.keyword = keyword;
        // Only the first page of 20 results is ever requested; nothing here pages further.
        param.page_number = 1;
        param.page_size = 20;
        return HttpWorkerWrapper.get(param, new RspQueenDefault<>(GifSearchResult.class), (byte) 0)
                .map(rsp -> rsp.isSuccess && rsp.getResultEntity() != null ? rsp.getResultEntity().images : null);
    }

    @ParamBuilderAnnotations.ParamRequest(urlKey = "CHAT_GIF_TABS", builder = InkeDefaultURLBuilder.class)
    private static class GifTabsParam extends ParamEntity {
    }

    @ParamBuilderAnnotations.ParamRequest(urlKey = "CHAT_GIF_WALL", builder = InkeDefaultURLBuilder.class)
    private static class GifWallParam extends ParamEntity {
        public int tab_id;
    }

    @ParamBuilderAnnotations.ParamRequest(urlKey = "CHAT_GIF_SEARCH", builder = InkeDefaultURLBuilder.class)
    private static class GifSearchParam extends ParamEntity {
        public String keyword;
        public int page_number;
        public int page_size;
    }
}
