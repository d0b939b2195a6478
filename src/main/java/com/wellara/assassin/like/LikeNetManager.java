/*
 * Wraps the like-relationship endpoints as Rx observables. Each public method fills a private
 * ParamEntity subclass, whose @RequestUrl key and builder choose the request. It pairs that param
 * with a RspQueenDefault typed to the expected result entity and hands both to HttpWorkerWrapper.
 * The two list calls post a score_id, delete and mark-read post a peer id, and the cumulative
 * count is fetched with get.
 */
package com.wellara.assassin.like;

import com.ralmevia.common.base.BaseEntity;
import com.ralmevia.common.network.HttpWorkerWrapper;
import com.ralmevia.common.network.builder.InkeDefaultURLBuilder;
import com.ralmevia.common.network.rsp.RspQueenDefault;
import com.wellara.assassin.like.entity.LikeListResult;
import com.wellara.assassin.like.entity.LikeMeEnterEntity;
import com.quavatro.ingkee.network.builder.annotation.RequestUrl;
import com.quavatro.ingkee.network.http.param.ParamEntity;

import rx.Observable;

public class LikeNetManager {

    /**
     * 获取喜欢列表
     */
    public static Observable<RspQueenDefault<LikeListResult>> getLikeList(long score_id) {
        // A fresh param object is built per call, so separate requests never share a score_id
        // value.
        UserLikeListParam param = new UserLikeListParam();
        param.score_id = score_id;

        // The class argument tells the response wrapper which entity type to build from the reply;
        // both list calls use LikeListResult.
        RspQueenDefault<LikeListResult> response = new RspQueenDefault<>(LikeListResult.class);

        return HttpWorkerWrapper.post(param, response, (byte) 0);
    }

    /**
     * 喜欢列表
     */
    @RequestUrl(key = "USER_LIKE_LIST", builder = InkeDefaultURLBuilder.class)
    private static class UserLikeListParam extends ParamEntity {
        long score_id = 0;
    }

    /**
     * 喜欢我列表
     */
    public static Observable<RspQueenDefault<LikeListResult>> getBeLikeList(long score_id) {
        // Same shape as getLikeList, differing only in the USER_BELIKED_LIST key on its param
        // class.
        UserBeLikeListParam param = new UserBeLikeListParam();
        param.score_id = score_id;
        RspQueenDefault<LikeListResult> response = new RspQueenDefault<>(LikeListResult.class);
        return HttpWorkerWrapper.post(param, response, (byte) 0);
    }

    @RequestUrl(key = "USER_BELIKED_LIST", builder = InkeDefaultURLBuilder.class)
    private static class UserBeLikeListParam extends ParamEntity {
        long score_id = 0;
    }

    /**
     * 累计喜欢我的人
     */
    public static Observable<RspQueenDefault<LikeMeEnterEntity>> getBeLikedAll() {
        UserBeLikedAllParam param = new UserBeLikedAllParam();
        RspQueenDefault<LikeMeEnterEntity> response = new RspQueenDefault<>(LikeMeEnterEntity.class);
        // Sent as get rather than post, with no fields beyond what ParamEntity itself carries.
        return HttpWorkerWrapper.get(param, response, (byte) 0);
    }

    @RequestUrl(key = "USER_BELIKED_ALL_INFO", builder = InkeDefaultURLBuilder.class)
    private static class UserBeLikedAllParam extends ParamEntity {
    }

    /**
     * 删除被喜欢的人
     */
    public static Observable<RspQueenDefault<BaseEntity>> deleteBeLike(int peer_id) {
        UserBeLikeDelParam param = new UserBeLikeDelParam();
        // The int argument widens into the long peer_id field without loss.
        param.peer_id = peer_id;
        RspQueenDefault<BaseEntity> response = new RspQueenDefault<>(BaseEntity.class);
        return HttpWorkerWrapper.post(param, response, (byte) 0);
    }

    @RequestUrl(key = "USER_BELIKED_DEL", builder = InkeDefaultURLBuilder.class)
    private static class UserBeLikeDelParam extends ParamEntity {
        long peer_id;
    }

    /**
     * 标记喜欢关系为已读
     */
    public static Observable<RspQueenDefault<BaseEntity>> markLikeRead(int peer_id) {

        UserLikeReadParam param = new UserLikeReadParam();
        // Here peer_id stays an int end to end, unlike the long field in the delete request.
        param.peer_id = peer_id;
        RspQueenDefault<BaseEntity> response = new RspQueenDefault<>(BaseEntity.class);
        return HttpWorkerWrapper.post(param, response, (byte) 0);

    }

    @RequestUrl(key = "USER_LIKE_READ", builder = InkeDefaultURLBuilder.class)
    private static class UserLikeReadParam extends ParamEntity {
        int peer_id;
    }
}
