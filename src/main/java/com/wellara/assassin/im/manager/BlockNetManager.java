/*
 * Builds the requests that block a user, unblock a user and fetch the block list, and hands each
 * one to HttpWorkerWrapper.get. Each method returns that Observable without subscribing to it.
 * Every request is a private ParamEntity subclass: its @ParamUrl name selects the endpoint, and
 * its public fields hold the values the methods set. No state is kept between calls.
 */
package com.wellara.assassin.im.manager;

import com.ralmevia.common.base.BaseModel;
import com.ralmevia.common.network.HttpWorkerWrapper;
import com.ralmevia.common.network.builder.InkeDefaultURLBuilder;
import com.wellara.assassin.im.model.FriendListModel;
import com.quavatro.ingkee.network.builder.annotation.ParamUrl;
import com.quavatro.ingkee.network.http.response.HttpResponse;
import com.quavatro.ingkee.network.http.param.ParamEntity;

import rx.Observable;

/**
 * 黑名单相关的网络请求
 */

public class BlockNetManager {
    /**
     * 将一个用户加入黑名单
     */
    public static Observable<HttpResponse<BaseModel>> blockUser(int block_uid) {
        // Block and unblock both set the same single block_uid field, so only the @ParamUrl key on
        // each param class tells the two requests apart.
        BlockUserParam req = new BlockUserParam();
        req.block_uid = block_uid;
        return HttpWorkerWrapper.get(req, new HttpResponse<>(BaseModel.class), (byte) 0);
    }

    /**
     * 将一个用户从黑名单中移除
     */
    public static Observable<HttpResponse<BaseModel>> cancelBlockUser(int block_uid) {
        CancelBlockUserParam req = new CancelBlockUserParam();
        req.block_uid = block_uid;
        return HttpWorkerWrapper.get(req, new HttpResponse<>(BaseModel.class), (byte) 0);
    }

    /**
     * 获取黑名单列表
     */
    public static Observable<HttpResponse<FriendListModel>> getBlockList() {
        // Passes 0 for both offset and limit instead of a real page, so callers that need paging
        // must call loadBlockList directly.
        return loadBlockList(0, 0);
    }

    /**
     * 加载黑名单列表
     */
    public static Observable<HttpResponse<FriendListModel>> loadBlockList(int offset, int limit) {
        ReqBlockListParam req = new ReqBlockListParam();
        req.offset = offset;
        req.limit = limit;
        // The response is parsed as FriendListModel, the same model that IMManager's friend list
        // request uses.
        return HttpWorkerWrapper.get(req, new HttpResponse<>(FriendListModel.class), (byte) 0);
    }

    @ParamUrl(builder = InkeDefaultURLBuilder.class, name = "RELATION_USER_BLOCK_LIST")
    private static class ReqBlockListParam extends ParamEntity {
        public int offset;
        public int limit;
    }

    @ParamUrl(builder = InkeDefaultURLBuilder.class, name = "RELATION_USER_BLOCK_CANCEL")
    private static class CancelBlockUserParam extends ParamEntity {
        public int block_uid;
    }

    @ParamUrl(builder = InkeDefaultURLBuilder.class, name = "RELATION_USER_BLOCK")
    private static class BlockUserParam extends ParamEntity {
        public int block_uid;
    }
}
