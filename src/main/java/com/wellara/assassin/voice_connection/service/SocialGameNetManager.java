/*
 * Builds the HTTP requests of the voice call feature: each public static method fills a private
 * ParamEntity subclass, and HttpWorkerWrapper sends it to the endpoint named by that class's
 * @RequestUrl key, returning an Observable of the response object built for the entity type.
 * Reports, report reasons, call heartbeats, match rules and call ratings are covered, and the
 * class keeps no state between calls.
 */
package com.wellara.assassin.voice_connection.service;

import com.ralmevia.common.base.BaseEntity;
import com.ralmevia.common.network.HttpWorkerWrapper;
import com.ralmevia.common.network.builder.InkeDefaultURLBuilder;
import com.ralmevia.common.network.rsp.RspQueenDefault;
import com.wellara.assassin.voice_connection.entity.AppraiseTagEntity;
import com.ralmevia.queen.voice_connection.entity.LinkHeartResult;
import com.wellara.assassin.voice_connection.entity.RegularEntity;
import com.wellara.assassin.voice_connection.entity.ReportEntity;
import com.quavatro.ingkee.network.builder.annotation.RequestUrl;
import com.quavatro.ingkee.network.http.param.ParamEntity;
import com.quavatro.ingkee.network.http.response.EntityResponse;

import rx.Observable;

public class SocialGameNetManager {

    //数据上报
    public static Observable<EntityResponse<BaseEntity>> submitUserReport(int peerId, int uid, int type, String reason) {
        // Uses the REPORT_ADD key, like submitReport, but through UserReportParam with peerId and
        // uid fields and without defaultParams = false.
        UserReportParam param = new UserReportParam();
        param.peerId = peerId;
        param.uid = uid;
        param.type = type;
        param.reason = reason;
        return HttpWorkerWrapper.post(param, new RspQueenDefault(BaseEntity.class), (byte) 0);
    }

    //获取举报原因
    public static Observable<RspQueenDefault<ReportEntity>> getReportReasons(int type) {
        ReportReasonParam param = new ReportReasonParam();
        param.type = type;
        return HttpWorkerWrapper.post(param, new RspQueenDefault<>(ReportEntity.class), (byte) 0);
    }


    /**
     * defaultParams = false is set here, on ReportParam and on RegularParam; the other param
     * classes keep the annotation's default.
     */
    @RequestUrl(urlKey = "REPORT_GET_REASON", defaultParams = false, builder = InkeDefaultURLBuilder.class)
    private static class ReportReasonParam extends ParamEntity {
        int type;
    }

    //举报
    public static Observable<RspQueenDefault<BaseEntity>> submitReport(long reported_id, String reason, int type, long call_id) {
        // Same REPORT_ADD key as submitUserReport, carrying the reported id, reason, type and call
        // id instead.
        ReportParam param = new ReportParam();
        param.reported_id = reported_id;
        param.reason = reason;
        param.type = type;
        param.call_id = call_id;
        return HttpWorkerWrapper.post(param, new RspQueenDefault<>(BaseEntity.class), (byte) 0);
    }

    //通话心跳
    public static Observable<EntityResponse<LinkHeartResult>> sendKeepAlive(int stream_status,long call_id,long timestamp) {
        // stream_status, call_id and timestamp are sent exactly as the caller passes them; nothing
        // is computed here.
        SGRoomKeepAliveParam param = new SGRoomKeepAliveParam();
        param.stream_status = stream_status;
        param.call_id = call_id;
        param.timestamp = timestamp;
        return HttpWorkerWrapper.post(param, new EntityResponse<>(LinkHeartResult.class), (byte) 0);
    }

    @RequestUrl(urlKey = "MATCH_GET_RULE", defaultParams = false, builder = InkeDefaultURLBuilder.class)
    private static class RegularParam extends ParamEntity {
    }

    //规则接口
    public static Observable<RspQueenDefault<RegularEntity>> getRegularRules() {
        // The only GET request in this class; RegularParam carries no fields of its own.
        return HttpWorkerWrapper.get(new RegularParam(), new RspQueenDefault<>(RegularEntity.class), (byte) 0);
    }

    @RequestUrl(urlKey = "REPORT_ADD", defaultParams = false, builder = InkeDefaultURLBuilder.class)
    private static class ReportParam extends ParamEntity {
        long reported_id;
        String reason;
        int type;
        long call_id;
    }

    @RequestUrl(urlKey = "1V1_CALL_HEARTBEAT", builder = InkeDefaultURLBuilder.class)
    private static class SGRoomKeepAliveParam extends ParamEntity {
        int stream_status;
        long call_id;
        long timestamp;
    }
    @RequestUrl(urlKey = "REPORT_ADD", builder = InkeDefaultURLBuilder.class)
    private static class UserReportParam extends ParamEntity {
        int peerId;
        int uid;
        int type;
        String reason;
    }

    @RequestUrl(urlKey = "VOICE_TIME_COMMENT_LIST", builder = InkeDefaultURLBuilder.class)
    private static class AppraiseTagsParam extends ParamEntity {
        int comment_type;
    }

    @RequestUrl(urlKey = "VOICE_TIME_COMMENT", builder = InkeDefaultURLBuilder.class)
    private static class UserAppraiseTagsParam extends ParamEntity {
        int commentee_uid;
        long call_id;
        int comment_type;
        String comment_text_ids;

    }

    public static Observable<EntityResponse<AppraiseTagEntity>> getAppraiseTags(int comment_type) {
        // Fetches the tags for one comment_type; the response object is built for
        // AppraiseTagEntity.
        AppraiseTagsParam param = new AppraiseTagsParam();
        param.comment_type = comment_type;
        return HttpWorkerWrapper.post(param, new RspQueenDefault(AppraiseTagEntity.class), (byte) 0);
    }

    public static Observable<EntityResponse<BaseEntity>> submitAppraise(int commentee_uid, long call_id, int comment_type, String comment_text_ids) {
        // comment_text_ids is passed through unchanged as a single string.
        UserAppraiseTagsParam param = new UserAppraiseTagsParam();
        param.commentee_uid = commentee_uid;
        param.call_id = call_id;
        param.comment_type = comment_type;
        param.comment_text_ids = comment_text_ids;
        return HttpWorkerWrapper.post(param, new RspQueenDefault(BaseEntity.class), (byte) 0);
    }
}
