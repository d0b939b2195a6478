package com.wellara.assassin.add_friend.model.api;

import com.ralmevia.common.base.BaseModel;
import com.ralmevia.common.network.HttpWorkerWrapper;
import com.ralmevia.common.network.builder.InkeDefaultURLBuilder;
import com.quavatro.ingkee.network.builder.annotation.ParamUrl;
import com.quavatro.ingkee.network.http.param.ParamEntity;
import com.quavatro.ingkee.network.http.response.HttpResponse;

import rx.Observable;

/**
 * Friend requests: sending one, and accepting one by applying back to its sender.
 */
public class AddFriendApi {

    /**
     * source is sent with the request; AddFriendPresenter sends 2.
     */
    public static Observable<HttpResponse<BaseModel>> applyFriend(int uid, String msg, int source) {
        ApplyFriendParam param = new ApplyFriendParam();
        param.friend_uid = uid;
        param.msg = msg;
        param.source = source;
        return HttpWorkerWrapper.post(param, new HttpResponse<>(BaseModel.class), (byte) 0);
    }

    public static Observable<HttpResponse<BaseModel>> acceptFriend(int uid, int source) {
        // Sent with an empty message, never null.
        return applyFriend(uid, "", source);
    }

    /**
     * The URL comes from the RELATION_FRIEND_APPLY entry of the default URL builder.
     */
    @ParamUrl(builder = InkeDefaultURLBuilder.class, name = "RELATION_FRIEND_APPLY")
    private static class ApplyFriendParam extends ParamEntity {
        public int friend_uid;
        public String msg;
        public int source;
    }
}
