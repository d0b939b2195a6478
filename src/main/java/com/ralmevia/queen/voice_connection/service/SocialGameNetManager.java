/*
 * Builds the HTTP requests for the voice call feature and returns them as RxJava Observables. Each
 * static method fills a private param object whose class annotation picks the URL key and URL
 * builder. The method then passes that object to HttpWorkerWrapper.get or post, along with a
 * response wrapper for the expected entity type. No state is kept between calls.
 */
package com.ralmevia.queen.voice_connection.service;

import com.ralmevia.common.base.BaseEntity;
import com.ralmevia.common.network.HttpWorkerWrapper;
import com.ralmevia.common.network.builder.InkeDefaultURLBuilder;
import com.ralmevia.common.network.rsp.RspQueenData;
import com.ralmevia.common.network.rsp.RspQueenDefault;
import com.ralmevia.queen.voice_connection.entity.AppraiseTagEntity;
import com.ralmevia.queen.voice_connection.entity.LinkHeartResult;
import com.ralmevia.queen.voice_connection.entity.RegularEntity;
import com.ralmevia.queen.voice_connection.entity.ReportEntity;
import com.ralmevia.queen.voice_connection.love_cat.entity.ScheduleMatchUser;
import com.quavatro.ingkee.network.builder.ParamBuilderAnnotations;
import com.quavatro.ingkee.network.http.param.ParamEntity;
import com.quavatro.ingkee.network.http.response.EntityResponse;

import rx.Observable;

public class SocialGameNetManager {

    /**
     * withDefaultParams is false on this request and the next two, while the later requests leave
     * that attribute out.
     */
    @ParamBuilderAnnotations.ParamRequest(urlKey = "MATCH_START_RULE", withDefaultParams = false, builder = InkeDefaultURLBuilder.class)
    private static class RegularParam extends com.quavatro.ingkee.network.http.param.ParamEntity {
    }

    /**
     * Sent as a GET with no fields set.
     */
    public static Observable<RspQueenDefault<RegularEntity>> getRegularRules() {
        RegularParam param = new RegularParam();
        return HttpWorkerWrapper.get(param, new RspQueenDefault(RegularEntity.class), (byte) 0);
    }

    @ParamBuilderAnnotations.ParamRequest(urlKey = "REPORT_GET_REASON", withDefaultParams = false, builder = InkeDefaultURLBuilder.class)
    private static class ReportReasonParam extends com.quavatro.ingkee.network.http.param.ParamEntity {
        int type;
    }

    public static Observable<RspQueenDefault<ReportEntity>> getReportReasons(int type) {
        ReportReasonParam param = new ReportReasonParam();
        param.type = type;
        return HttpWorkerWrapper.post(param, new RspQueenDefault(ReportEntity.class), (byte) 0);
    }

    @ParamBuilderAnnotations.ParamRequest(urlKey = "REPORT_ADD", withDefaultParams = false, builder = InkeDefaultURLBuilder.class)
    private static class ReportParam extends com.quavatro.ingkee.network.http.param.ParamEntity {
        long reported_id;
        String reason;
        int type;
        long review_id;
        long post_id;
        long call_id; // used for report types 3, 6 and 7
    }

    /**
     * post_id is always sent, and review_id goes into call_id for types 3, 6 and 7 or into
     * review_id otherwise. For example, type 6 with review_id 42 sends call_id 42 and leaves
     * review_id at 0, while type 2 with the same input sends review_id 42 and call_id 0.
     */
    public static Observable<RspQueenDefault<BaseEntity>> reportContent(long reported_id, String reason, int type, long review_id, long post_id) {
        ReportParam param = new ReportParam();
        param.reported_id = reported_id;
        param.reason = reason;
        param.type = type;
        if ((type == 3 || type == 6 || type == 7)) {
            param.post_id = post_id;
            param.call_id = review_id;
        } else {
            param.post_id = post_id;
            param.review_id = review_id;
        }
        return HttpWorkerWrapper.post(param, new RspQueenDefault(BaseEntity.class), (byte) 0);
    }

    /**
     * Heartbeat request carrying the stream status, call id and a caller-supplied timestamp.
     */
    @ParamBuilderAnnotations.ParamRequest(urlKey = "1V1_CALL_HEARTBEAT_V2", builder = InkeDefaultURLBuilder.class)
    private static class SGRoomKeepAliveParam extends com.quavatro.ingkee.network.http.param.ParamEntity {
        long call_id;
        int stream_status;
        long timestamp;
    }

    /**
     * The reply is read as an EntityResponse of LinkHeartResult instead of through an
     * RspQueenDefault wrapper.
     */
    public static Observable<EntityResponse<LinkHeartResult>> sendCallHeartbeat(int stream_status, long call_id, long timestamp) {
        SGRoomKeepAliveParam param = new SGRoomKeepAliveParam();
        param.stream_status = stream_status;
        param.call_id = call_id;
        param.timestamp = timestamp;
        return HttpWorkerWrapper.post(param, new EntityResponse(LinkHeartResult.class), (byte) 0);
    }

    /**
     * Shares the REPORT_ADD key with ReportParam but carries peerId and uid instead of content
     * ids, and leaves withDefaultParams at the annotation's default.
     */
    @ParamBuilderAnnotations.ParamRequest(urlKey = "REPORT_ADD", builder = InkeDefaultURLBuilder.class)
    private static class UserReportParam extends com.quavatro.ingkee.network.http.param.ParamEntity {
        int peerId;
        int uid;
        int type;
        String reason;
    }

    public static Observable<EntityResponse<BaseEntity>> reportUser(int peerId, int uid, int type, String reason) {
        UserReportParam param = new UserReportParam();
        param.peerId = peerId;
        param.uid = uid;
        param.type = type;
        param.reason = reason;
        return HttpWorkerWrapper.post(param, new RspQueenDefault(BaseEntity.class), (byte) 0);
    }

    @ParamBuilderAnnotations.ParamRequest(urlKey = "VOICE_TIME_COMMENT_LIST", builder = InkeDefaultURLBuilder.class)
    private static class AppraiseTagsParam extends com.quavatro.ingkee.network.http.param.ParamEntity {
        int comment_type;
    }

    public static Observable<EntityResponse<AppraiseTagEntity>> getAppraiseTags(int comment_type) {
        AppraiseTagsParam param = new AppraiseTagsParam();
        param.comment_type = comment_type;
        return HttpWorkerWrapper.post(param, new RspQueenDefault(AppraiseTagEntity.class), (byte) 0);
    }

    @ParamBuilderAnnotations.ParamRequest(urlKey = "VOICE_TIME_COMMENT", builder = InkeDefaultURLBuilder.class)
    private static class UserAppraiseTagsParam extends com.quavatro.ingkee.network.http.param.ParamEntity {
        int commentee_uid;
        long call_id;
        int comment_type;
        /**
         * All selected tag ids travel in this one String, passed through unchanged.
         */
        String comment_text_ids;

    }

    public static Observable<EntityResponse<BaseEntity>> submitAppraise(int commentee_uid, long call_id, int comment_type, String comment_text_ids) {
        UserAppraiseTagsParam param = new UserAppraiseTagsParam();
        param.commentee_uid = commentee_uid;
        param.call_id = call_id;
        param.comment_type = comment_type;
        param.comment_text_ids = comment_text_ids;
        return HttpWorkerWrapper.post(param, new RspQueenDefault(BaseEntity.class), (byte) 0);
    }

    @ParamBuilderAnnotations.ParamRequest(urlKey = "VOICETIME_MATCH_USERS", builder = InkeDefaultURLBuilder.class)
    private static class VoiceMatchUserParam extends com.quavatro.ingkee.network.http.param.ParamEntity {
    }

    /**
     * Sent as a GET, and it is the only request here that uses RspQueenData as its response
     * wrapper.
     */
    public static Observable<EntityResponse<ScheduleMatchUser>> getVoiceMatchUsers() {
        VoiceMatchUserParam param = new VoiceMatchUserParam();
        return HttpWorkerWrapper.get(param, new RspQueenData(ScheduleMatchUser.class), (byte) 0);
    }

}
