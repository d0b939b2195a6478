/*
 * Searches GIF resources by keyword through a singleton that is created lazily, because the JVM
 * initializes InstanceHolder only on the first getInstance call. searchGifs fills a
 * GIFSearchReqParam and passes it to HttpWorkerWrapper.get, returning the Observable of
 * GIFResourceModel. The class holds no other state.
 */
package com.wellara.assassin.im.manager;

import com.ralmevia.common.network.HttpWorkerWrapper;
import com.ralmevia.common.network.builder.InkeDefaultURLBuilder;
import com.wellara.assassin.im.model.GIFResourceModel;
import com.quavatro.ingkee.network.builder.annotation.ParamUrl;
import com.quavatro.ingkee.network.http.response.HttpResponse;
import com.quavatro.ingkee.network.http.param.ParamEntity;

import rx.Observable;

/**
 * Chat Resources
 * 表情资源
 */
public class ChatResNetManager {
    static class InstanceHolder {
        static ChatResNetManager INSTANCE = new ChatResNetManager();
    }

    public static ChatResNetManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private ChatResNetManager() {
    }

    public Observable<HttpResponse<GIFResourceModel>> searchGifs(String keyword) {
        // Defaults to the first page, with page_number 1 and 20 results per page.
        return searchGifs(keyword, 1, 20);
    }

    /**
     * page_number and page_size are sent as given with no range check; for example, a request for
     * page 2 with 20 per page sets page_number=2 and page_size=20.
     */
    public Observable<HttpResponse<GIFResourceModel>> searchGifs(String keyword, int page_number, int page_size) {
        GIFSearchReqParam req = new GIFSearchReqParam();
        req.keyword = keyword;
        req.page_number = page_number;
        req.page_size = page_size;
        return HttpWorkerWrapper.get(req, new HttpResponse<GIFResourceModel>(GIFResourceModel.class), (byte) 0);
    }

    @ParamUrl(builder = InkeDefaultURLBuilder.class, name = "CHAT_EMOJI_LIST")
    private class EmojiReqParam extends ParamEntity {
        public String type;
        public String c_version;
    }

    @ParamUrl(builder = InkeDefaultURLBuilder.class, name = "CHAT_GIF_SEARCH")
    private class GIFSearchReqParam extends ParamEntity {
        public String keyword;
        public int page_number;
        public int page_size;
    }
}
