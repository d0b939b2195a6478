/*
 * Wraps match and like-me requests in static methods. Each method fills a private ParamEntity
 * subclass from its arguments and hands it to HttpWorkerWrapper with an RspQueenDefault bound to
 * the expected result class. The six peer-specific calls (info, courtship, delay, release,
 * courtship progress and read) each take one int peer_id and use POST. The two match lists and the
 * like-me list use GET, and the like-me action uses POST. Annotations here give only a URL key and
 * InkeDefaultURLBuilder, leaving needSession at the annotation's default. No state is held.
 */
package com.wellara.assassin.match_pair;

import com.ralmevia.common.base.BaseEntity;
import com.ralmevia.common.network.HttpWorkerWrapper;
import com.ralmevia.common.network.builder.InkeDefaultURLBuilder;
import com.ralmevia.common.network.rsp.RspQueenDefault;
import com.wellara.assassin.entity.CourtShipEntity;
import com.wellara.assassin.match_pair.entity.LikeMeActionResult;
import com.wellara.assassin.match_pair.entity.LikeMeResult;
import com.wellara.assassin.match_pair.entity.MatchPairInfoResult;
import com.wellara.assassin.match_pair.entity.MatchPairListResult;
import com.quavatro.ingkee.network.builder.annotation.RequestConfig;
import com.quavatro.ingkee.network.http.param.ParamEntity;

import rx.Observable;

public class MatchPairNetManager {

    /**
     * 喜欢我的列表
     */
    public static Observable<RspQueenDefault<LikeMeResult>> getBeLikeList(long last_timestamp) {
        // Each call sends the caller's last_timestamp together with a fixed count of 20 taken from
        // BeLikeListParam. The count is not a parameter, so changing the batch size means editing
        // that field's default.
        BeLikeListParam param = new BeLikeListParam();
        param.last_timestamp = last_timestamp;
        return HttpWorkerWrapper.get(param, new RspQueenDefault(LikeMeResult.class), (byte) 0);
    }

    /**
     * 喜欢我动作
     */
    public static Observable<RspQueenDefault<LikeMeActionResult>> sendBeLikeAction(int oppo_uid, String action) {
        // Arguments arrive as (oppo_uid, action), the reverse of MainNetManager.sendLikeAction,
        // though both end up in param fields of the same names.
        BeLikeActionParam param = new BeLikeActionParam();
        param.action = action;
        param.oppo_uid = oppo_uid;
        return HttpWorkerWrapper.post(param, new RspQueenDefault(LikeMeActionResult.class), (byte) 0);
    }

    /**
     * 匹配列表
     */
    public static Observable<RspQueenDefault<MatchPairListResult>> getMatchList() {
        // Both match list calls decode into MatchPairListResult and differ only by URL key,
        // MATCH_LIST versus MATCH_COMMON_LIST.
        return HttpWorkerWrapper.get(new MatchListParam(), new RspQueenDefault(MatchPairListResult.class), (byte) 0);
    }

    /**
     * 共同匹配项目
     */
    public static Observable<RspQueenDefault<MatchPairListResult>> getMatchCommonList() {
        return HttpWorkerWrapper.get(new MatchCommonListParam(), new RspQueenDefault(MatchPairListResult.class),
                (byte) 0);
    }

    /**
     * 获取匹配信息
     */
    public static Observable<RspQueenDefault<MatchPairInfoResult>> getMatchInfo(int peer_id) {
        MatchInfoParam param = new MatchInfoParam();
        param.peer_id = peer_id;
        return HttpWorkerWrapper.post(param, new RspQueenDefault(MatchPairInfoResult.class), (byte) 0);
    }

    /**
     * 接口名称:发起求偶提案
     */
    public static Observable<RspQueenDefault<BaseEntity>> sendCourtship(int peer_id) {
        // sendCourtship, delayMatch, releaseMatch and readMatch all decode into BaseEntity only,
        // so callers see the outcome status without a typed payload.
        MatchCourtshipParam param = new MatchCourtshipParam();
        param.peer_id = peer_id;
        return HttpWorkerWrapper.post(param, new RspQueenDefault(BaseEntity.class), (byte) 0);
    }

    /**
     * 接口名称:延时匹配
     */
    public static Observable<RspQueenDefault<BaseEntity>> delayMatch(int peer_id) {
        MatchDelayParam param = new MatchDelayParam();
        param.peer_id = peer_id;
        return HttpWorkerWrapper.post(param, new RspQueenDefault(BaseEntity.class), (byte) 0);
    }

    /**
     * 接口名称: 解除匹配
     */
    public static Observable<RspQueenDefault<BaseEntity>> releaseMatch(int peer_id) {
        MatchReleaseParam param = new MatchReleaseParam();
        param.peer_id = peer_id;
        return HttpWorkerWrapper.post(param, new RspQueenDefault(BaseEntity.class), (byte) 0);
    }

    /***
     * 获取求偶进度信息
     */
    public static Observable<RspQueenDefault<CourtShipEntity>> getCourtShipInfo(int peer_id) {
        // Courtship progress is requested by POST under MATCH_COURTSHIP_DETAIL and read into
        // CourtShipEntity.
        MatchCourtShipInfoParam param = new MatchCourtShipInfoParam();
        param.peer_id = peer_id;
        return HttpWorkerWrapper.post(param, new RspQueenDefault(CourtShipEntity.class), (byte) 0);
    }

    /***
     * 消除未读数字
     */
    public static Observable<RspQueenDefault<BaseEntity>> readMatch(int peer_id) {
        MatchReadParam param = new MatchReadParam();
        param.peer_id = peer_id;
        return HttpWorkerWrapper.post(param, new RspQueenDefault(BaseEntity.class), (byte) 0);
    }

    @RequestConfig(urlKey = "BELIKED_ACTION", urlBuilder = InkeDefaultURLBuilder.class)
    private static class BeLikeActionParam extends ParamEntity {
        public int oppo_uid;
        public String action;
    }

    @RequestConfig(urlKey = "BELIKED_LIST", urlBuilder = InkeDefaultURLBuilder.class)
    private static class BeLikeListParam extends ParamEntity {
        public long last_timestamp;
        /**
         * This fixed batch size is sent with every like-me list request.
         */
        public int count = 20;
    }

    @RequestConfig(urlKey = "MATCH_COURTSHIP_DETAIL", urlBuilder = InkeDefaultURLBuilder.class)
    private static class MatchCourtShipInfoParam extends ParamEntity {
        /**
         * Each peer-scoped param class holds just peer_id. They differ only in URL key, which is
         * what routes these otherwise identical requests.
         */
        public int peer_id;
    }

    @RequestConfig(urlKey = "MATCH_RELEASE", urlBuilder = InkeDefaultURLBuilder.class)
    private static class MatchReleaseParam extends ParamEntity {
        public int peer_id;
    }

    @RequestConfig(urlKey = "MATCH_DELAY", urlBuilder = InkeDefaultURLBuilder.class)
    private static class MatchDelayParam extends ParamEntity {
        public int peer_id;
    }

    @RequestConfig(urlKey = "MATCH_READ", urlBuilder = InkeDefaultURLBuilder.class)
    private static class MatchReadParam extends ParamEntity {
        public int peer_id;
    }

    @RequestConfig(urlKey = "MATCH_COURTSHIP", urlBuilder = InkeDefaultURLBuilder.class)
    private static class MatchCourtshipParam extends ParamEntity {
        public int peer_id;
    }

    @RequestConfig(urlKey = "MATCH_INFO", urlBuilder = InkeDefaultURLBuilder.class)
    private static class MatchInfoParam extends ParamEntity {
        public int peer_id;
    }

    @RequestConfig(urlKey = "MATCH_COMMON_LIST", urlBuilder = InkeDefaultURLBuilder.class)
    private static class MatchCommonListParam extends ParamEntity {

    }

    @RequestConfig(urlKey = "MATCH_LIST", urlBuilder = InkeDefaultURLBuilder.class)
    private static class MatchListParam extends ParamEntity {

    }
}
