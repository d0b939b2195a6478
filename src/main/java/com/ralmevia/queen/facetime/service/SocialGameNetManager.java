/*
 * Wraps the social-game HTTP calls. Each method fills a private ParamEntity subclass, whose
 * @ParamRequest picks a URL key resolved through InkeDefaultURLBuilder and sets whether common
 * parameters are attached. HttpWorkerWrapper.get or post then returns an Observable for the
 * response, parsed with the wrapper built from the given entity class. The methods only build
 * parameters and return that Observable; they keep no state between calls.
 */
package com.ralmevia.queen.facetime.service;

import com.ralmevia.common.base.BaseEntity;
import com.ralmevia.common.network.HttpWorkerWrapper;
import com.ralmevia.common.network.builder.InkeDefaultURLBuilder;
import com.ralmevia.common.network.rsp.RspQueenDefault;
import com.ralmevia.queen.facetime.entity.FaceTimeHeartResult;
import com.ralmevia.queen.voice_connection.entity.AppraiseTagEntity;
import com.ralmevia.queen.voice_connection.entity.RegularEntity;
import com.ralmevia.queen.voice_connection.entity.ReportEntity;
import com.quavatro.ingkee.network.builder.ParamBuilderAnnotations.ParamRequest;
import com.quavatro.ingkee.network.http.param.ParamEntity;
import com.quavatro.ingkee.network.http.response.EntityResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import rx.Observable;

/**
 * 社交游戏访问网络接口
 */

public class SocialGameNetManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 获取匹配规则
     */
    public static Observable<RspQueenDefault<RegularEntity>> getMatchStartRule() {
        // The only GET in this class; RegularParam has no fields and common parameters are off, so
        // the request carries nothing beyond what its URL key resolves to.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 4196, new Class[0], Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        RegularParam regularParam = new RegularParam();
        return HttpWorkerWrapper.get(regularParam, new RspQueenDefault(RegularEntity.class), (byte) 0);
    }

    public static Observable<RspQueenDefault<ReportEntity>> getReportReasons(int type) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(type)}, null, changeQuickRedirect, true, 4197, new Class[]{Integer.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        ReportReasonParam reportreasonParam = new ReportReasonParam();
        reportreasonParam.type = type;
        return HttpWorkerWrapper.post(reportreasonParam, new RspQueenDefault(ReportEntity.class), (byte) 0);
    }

    /**
     * @param call_id type == 3 时作为通话id，否则作为评价id
     */
    public static Observable<RspQueenDefault<BaseEntity>> reportContent(long reported_id, String reason, int type, long call_id, long post_id) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(reported_id), reason, new Integer(type), new Long(call_id), new Long(post_id)}, null, changeQuickRedirect, true, 4198, new Class[]{Long.class, String.class, Integer.class, Long.class, Long.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        ReportParam reportParam = new ReportParam();
        reportParam.reported_id = reported_id;
        reportParam.reason = reason;
        reportParam.type = type;
        // type decides which field gets the call_id argument. For example, reportContent(7,
        // "abuse", 3, 99, 0) sends call_id 99 with review_id 0, while the same call with type 2
        // sends review_id 99 with call_id 0.
        if (type == 3) {
            reportParam.call_id = call_id;
        } else {
            reportParam.review_id = call_id;
        }

        // post_id is set whatever the type.
        reportParam.post_id = post_id;
        return HttpWorkerWrapper.post(reportParam, new RspQueenDefault(BaseEntity.class), (byte) 0);
    }

    public static Observable<EntityResponse<FaceTimeHeartResult>> sendHeartbeat(int stream_status, long call_id, long timestamp) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(stream_status), new Long(call_id), new Long(timestamp)}, null, changeQuickRedirect, true, 4199, new Class[]{Integer.class, Long.class, Long.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        // The caller supplies timestamp and stream_status; nothing here reads the clock or checks
        // the status value.
        SGRoomKeepAliveParam param = new SGRoomKeepAliveParam();
        param.stream_status = stream_status;
        param.call_id = call_id;
        param.timestamp = timestamp;
        // Parsed with EntityResponse around FaceTimeHeartResult, whereas the other methods here
        // build RspQueenDefault.
        return HttpWorkerWrapper.post(param, new EntityResponse(FaceTimeHeartResult.class), (byte) 0);
    }

    public static Observable<EntityResponse<BaseEntity>> reportPeerUser(int peerId, int uid, int type, String reason) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(peerId), new Integer(uid), new Integer(type), reason}, null, changeQuickRedirect, true, 4200, new Class[]{Integer.class, Integer.class, Integer.class, String.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        // Shares the REPORT_ADD key with reportContent but sends peerId and uid instead of
        // reported_id and the call or review id, and leaves attachCommonParams at its annotation
        // default.
        UserReportParam reportParam = new UserReportParam();
        reportParam.peerId = peerId;
        reportParam.uid = uid;
        reportParam.type = type;
        reportParam.reason = reason;
        return HttpWorkerWrapper.post(reportParam, new RspQueenDefault(BaseEntity.class), (byte) 0);
    }

    /**
     * 获取标签列表
     */
    public static Observable<EntityResponse<AppraiseTagEntity>> getAppraiseTags(int comment_type) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(comment_type)}, null, changeQuickRedirect, true, 4201, new Class[]{Integer.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        AppraiseTagsParam param = new AppraiseTagsParam();
        param.comment_type = comment_type;
        return HttpWorkerWrapper.post(param, new RspQueenDefault(AppraiseTagEntity.class), (byte) 0);
    }

    public static Observable<EntityResponse<BaseEntity>> submitAppraise(int commentee_uid, long call_id, int comment_type, String comment_text_ids) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(commentee_uid), new Long(call_id), new Integer(comment_type), comment_text_ids}, null, changeQuickRedirect, true, 4202, new Class[]{Integer.class, Long.class, Integer.class, String.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        // The chosen tags travel as the single string comment_text_ids, passed through as given,
        // along with call_id and the commentee's uid.
        UserAppraiseTagsParam param = new UserAppraiseTagsParam();
        param.commentee_uid = commentee_uid;
        param.call_id = call_id;
        param.comment_type = comment_type;
        param.comment_text_ids = comment_text_ids;
        return HttpWorkerWrapper.post(param, new RspQueenDefault(BaseEntity.class), (byte) 0);
    }

    /**
     * attachCommonParams = false: this request, like ReportReasonParam and ReportParam below, is
     * sent without the common parameters.
     */
    @ParamRequest(urlBuilder = InkeDefaultURLBuilder.class, urlKey = "MATCH_START_RULE", attachCommonParams = false)
    private static class RegularParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
    }

    @ParamRequest(urlBuilder = InkeDefaultURLBuilder.class, urlKey = "REPORT_GET_REASON", attachCommonParams = false)
    private static class ReportReasonParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * The fields hold the request values and are written by the matching static method just
         * before the request is built.
         */
        int type;
    }

    @ParamRequest(urlBuilder = InkeDefaultURLBuilder.class, urlKey = "REPORT_ADD", attachCommonParams = false)
    private static class ReportParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * call_id and review_id are alternatives that reportContent picks by type; the one not
         * chosen stays 0.
         */
        long call_id;
        long post_id;
        String reason;
        long reported_id;
        long review_id;
        int type;
    }

    /**
     * No attachCommonParams is given here, so the annotation's default applies, unlike the report
     * and rule requests.
     */
    @ParamRequest(urlBuilder = InkeDefaultURLBuilder.class, urlKey = "FACETIME_HEARTBEAT")
    private static class SGRoomKeepAliveParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        long call_id;
        int stream_status;
        long timestamp;
    }

    @ParamRequest(urlBuilder = InkeDefaultURLBuilder.class, urlKey = "REPORT_ADD")
    private static class UserReportParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        int peerId;
        String reason;
        int type;
        int uid;
    }

    /**
     * The tag-list and appraisal requests use VOICE_TIME_ URL keys even though they are built
     * alongside the face-time heartbeat.
     */
    @ParamRequest(urlBuilder = InkeDefaultURLBuilder.class, urlKey = "VOICE_TIME_COMMENT_LIST")
    private static class AppraiseTagsParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        int comment_type;
    }

    @ParamRequest(urlBuilder = InkeDefaultURLBuilder.class, urlKey = "VOICE_TIME_COMMENT")
    private static class UserAppraiseTagsParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        long call_id;
        String comment_text_ids;
        int comment_type;
        int commentee_uid;
    }
}
