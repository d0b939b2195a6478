/*
 * Groups the view, API and presenter contracts for the voice connection screens by feature: match
 * count, regular rules, reports, appraisals, user info and a tag counter. API methods return rx
 * Observables wrapped in RspQueenDefault, except the appraisal calls, which use EntityResponse,
 * while view callbacks take plain entities.
 */
package com.ralmevia.queen.voice_connection;

import com.ralmevia.common.base.BaseEntity;
import com.ralmevia.common.network.rsp.RspQueenDefault;
import com.ralmevia.queen.base.BasePresenter;
import com.ralmevia.queen.profile.entity.UserEntity;
import com.ralmevia.queen.voice_connection.entity.AppraiseTagEntity;
import com.ralmevia.queen.voice_connection.entity.MatchLeftCountRspEntity;
import com.ralmevia.queen.voice_connection.entity.RegularEntity;
import com.ralmevia.queen.voice_connection.entity.ReportEntity;
import com.quavatro.ingkee.network.http.response.EntityResponse;

import rx.Observable;

public interface VoiceConnectionContract {
    /**
     * Presenter for an active call; onCallFinished is the only method it adds.
     */
    interface CallPresenter extends BasePresenter {
        void onCallFinished();
    }

    interface MatchPresenter extends BasePresenter {
        void onMatchStopped();
    }

    interface MatchView {
        void onMatchLeftCountLoaded(MatchLeftCountRspEntity entity);
    }

    /**
     * Source of a MatchLeftCountRspEntity, the same type that MatchView.onMatchLeftCountLoaded
     * takes.
     */
    interface MatchApi {
        /**
         * 获取剩余匹配次数
         */
        Observable<RspQueenDefault<MatchLeftCountRspEntity>> fetchMatchLeftCount();
    }

    interface RegularView {
        void onRegularLoaded(RegularEntity entity);
    }

    interface RegularApi {
        Observable<RspQueenDefault<RegularEntity>> fetchRegularRules();
    }

    /**
     * onReportSubmitted takes a plain BaseEntity, matching the payload type of
     * ReportApi.submitReport.
     */
    interface ReportView {
        void onReportReasonsLoaded(ReportEntity entity);
        void onReportSubmitted(BaseEntity entityRsp);
    }

    interface ReportApi {
        /**
         * 获取举报原因
         */
        Observable<RspQueenDefault<ReportEntity>> fetchReportReasons(int type);

        /**
         * 提交举报原因
         */
        Observable<RspQueenDefault<BaseEntity>> submitReport(long call_session_id, String report_reason, int report_type, long to_uid, long voice_match_request_id);
    }

    /**
     * Mirrors ReportApi parameter for parameter.
     */
    interface ReportPresenter2 extends BasePresenter {
        void requestReportReasons(int type);
        void requestSubmitReport(long call_session_id, String report_reason, int report_type, long to_uid, long voice_match_request_id);
    }

    interface AppraiseView {
        void onTagsLoaded(AppraiseTagEntity entity);
        void onTagSubmitted(AppraiseTagEntity entity);
        void onSubmitSuccess(BaseEntity entityRsp);
    }

    /**
     * Session ids differ in width here: fetchAppraiseTags takes an int while submitAppraise takes
     * a long, and to_uid is a String, unlike the long to_uid in ReportApi.
     */
    interface AppraiseApi {
        Observable<EntityResponse<AppraiseTagEntity>> fetchAppraiseTags(int call_session_id);

        Observable<EntityResponse<AppraiseTagEntity>> fetchAppraiseTagsByType(int eval_source);

        /**
         * 评价
         */
        Observable<EntityResponse<BaseEntity>> submitAppraise(int score_tag_id, long call_session_id, int eval_source, String to_uid);

    }

    /**
     * Mirrors AppraiseApi with the same parameter types.
     */
    interface AppraisePresenter extends BasePresenter {
        void requestAppraiseTags(int call_session_id);
        void requestAppraiseTagsByType(int eval_source);
        void requestSubmitAppraise(int score_tag_id, long call_session_id, int eval_source, String to_uid);
    }

    /**
     * Looks up a user by an int uid.
     */
    interface UserApi {
        /**
         * 获取用户信息
         */
        Observable<RspQueenDefault<UserEntity>> fetchUserInfo(int uid);
    }

    interface UserView {
        void onUserLoaded(UserEntity entity);

    }

    /**
     * updateCount takes only an integer type selector.
     */
    interface TagCountPresenter extends BasePresenter {
        void updateCount(int type);
    }
}
