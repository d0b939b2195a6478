/*
 * Builds the HTTP GET requests for the anonymous match flow: start a match at the current
 * location, fetch meta data, cancel a match, and fetch a result by task id. Each public method
 * fills a private ParamEntity subclass and passes it to HttpWorkerWrapper.get, along with a
 * RspQueenDefault wrapper typed to the expected result class. On each subclass, the annotation
 * pairs a URL key with InkeDefaultURLBuilder. The class holds no state, and every method returns
 * an rx Observable.
 */
package com.ralmevia.queen.anonymous;

import com.ralmevia.common.base.BaseEntity;
import com.ralmevia.common.network.HttpWorkerWrapper;
import com.ralmevia.common.network.builder.InkeDefaultURLBuilder;
import com.ralmevia.common.network.rsp.RspQueenDefault;
import com.ralmevia.queen.anonymous.entity.AnonymousCallbackResult;
import com.ralmevia.queen.anonymous.entity.AnonymousMatchResult;
import com.ralmevia.queen.anonymous.entity.AnonymousMetaResult;
import com.ralmevia.queen.location.LocationManager2;
import com.quavatro.ingkee.network.builder.ParamBuilderAnnotations;
import com.quavatro.ingkee.network.http.param.ParamEntity;

import rx.Observable;

public class AnonymousNetManager {

    //匹配请求
    public static Observable<RspQueenDefault<AnonymousMatchResult>> requestMatch() {
        AnonymousNetManager.AnonymousMatchParam anonymousMatchParam = new AnonymousNetManager.AnonymousMatchParam();
        // Longitude and latitude are read from the LocationManager2 singleton each time this
        // method is called.
        anonymousMatchParam.longitude = LocationManager2.getInstance().getLongitude();
        anonymousMatchParam.latitude = LocationManager2.getInstance().getLatitude();
        return HttpWorkerWrapper.get(anonymousMatchParam, new RspQueenDefault<>(AnonymousMatchResult.class), (byte) 0);
    }

    public static Observable<RspQueenDefault<AnonymousMetaResult>> requestMatchMeta() {
        AnonymousNetManager.AnonymousMatchMetaParam anonymousMatchMetaParam = new AnonymousNetManager.AnonymousMatchMetaParam();
        return HttpWorkerWrapper.get(anonymousMatchMetaParam, new RspQueenDefault<>(AnonymousMetaResult.class), (byte) 0);
    }

    //取消匹配的请求
    public static Observable<RspQueenDefault<BaseEntity>> requestMatchCancel() {
        AnonymousNetManager.AnonymousMatchCancelParam anonymousMatchCancelParam = new AnonymousNetManager.AnonymousMatchCancelParam();
        return HttpWorkerWrapper.get(anonymousMatchCancelParam, new RspQueenDefault<>(BaseEntity.class), (byte) 0);
    }

    //匹配结果
    public static Observable<RspQueenDefault<AnonymousCallbackResult>> requestMatchResult(long task_id) {
        AnonymousMatchResultParam anonymousMatchResultParam = new AnonymousMatchResultParam();
        // The caller supplies task_id; it is the only field this request class adds.
        anonymousMatchResultParam.task_id = task_id;
        return HttpWorkerWrapper.get(anonymousMatchResultParam, new RspQueenDefault<>(AnonymousCallbackResult.class), (byte) 0);
    }


    /**
     * The public fields here carry the coordinates read in requestMatch; the annotation pairs this
     * request with the key ANONYMOUS_MATCH.
     */
    @ParamBuilderAnnotations.ParamRequest(urlKey = "ANONYMOUS_MATCH", urlBuilder = InkeDefaultURLBuilder.class)
    private static class AnonymousMatchParam extends ParamEntity {
        public double longitude;// 经度
        public double latitude;// 纬度
    }

    /**
     * Meta, cancel and result requests each use their own key; the meta and cancel classes add no
     * fields.
     */
    @ParamBuilderAnnotations.ParamRequest(urlKey = "ANONYMOUS_MATCH_CTL", urlBuilder = InkeDefaultURLBuilder.class)
    private static class AnonymousMatchMetaParam extends ParamEntity {

    }

    @ParamBuilderAnnotations.ParamRequest(urlKey = "ANONYMOUS_MATCH_CANCEL", urlBuilder = InkeDefaultURLBuilder.class)
    private static class AnonymousMatchCancelParam extends ParamEntity {

    }

    @ParamBuilderAnnotations.ParamRequest(urlKey = "ANONYMOUS_MATCH_RESULT", urlBuilder = InkeDefaultURLBuilder.class)
    private static class AnonymousMatchResultParam extends ParamEntity {
        public long task_id;
    }
}
