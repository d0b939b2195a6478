package com.ralmevia.queen.facetime;

import android.support.v7.app.AppCompatActivity;

import com.ralmevia.common.base.BaseEntity;
import com.ralmevia.common.network.rsp.RspQueenData;
import com.ralmevia.common.network.rsp.RspQueenDefault;
import com.ralmevia.common.user.entity.UserInfoEntity;
import com.ralmevia.queen.facetime.entity.FaceMatchTapEntity;
import com.ralmevia.queen.facetime.entity.FaceRuleEntity;
import com.ralmevia.queen.facetime.entity.FaceStartMatchEntity;
import com.ralmevia.queen.facetime.entity.FaceTimeAppraise;
import com.ralmevia.queen.facetime.entity.FaceTimeLinkInfo;
import com.ralmevia.queen.profile.entity.UserEntity;
import com.ralmevia.queen.voice_connection.entity.LinkHangupToast;

import java.util.ArrayList;

import rx.Observable;

/**
 * 1v1 video matching: the entry on the discovery tab (MatchMainView), the screen hosting a match
 * (FaceTimeLinkInfoView, FaceTimeCallBack) with its matching (MatchingView) and call
 * (FaceTimeLinkingView) fragments, the post-call appraisal, and the presenters and models behind them.
 */
public interface FaceTimeMatchContract {

    /**
     * The entry that starts a match.
     */
    interface MatchMainView {
        void onStartMatchSuccess(FaceStartMatchEntity data);

        void onStartMatchFail(int errorCode, String errorMessage);
    }

    /**
     * The screen hosting a match: told when the call starts.
     */
    interface FaceTimeLinkInfoView {
        /**
         * FaceTimeMatchActivity builds a new call fragment every time this is called.
         */
        void enterLinking();
    }

    /**
     * The screen hosting a match, called back by the call fragment.
     */
    interface FaceTimeCallBack {
        /**
         * In FaceTimeMatchActivity this only stops the link heartbeat; the screen stays open.
         */
        void endChat();

        /**
         * FaceTimeMatchActivity drops the call fragment and shows a new matching fragment.
         */
        void startMatch();
    }

    /**
     * Waiting for a partner.
     */
    interface MatchingView {
        void setPresenter(MatchingPresenter presenter);

        void reqRuleRst(FaceRuleEntity faceRuleEntity);

        void reqMatchingTipsRst(FaceMatchTapEntity faceMatchTapEntity);

        void matchCheckSuccess(FaceStartMatchEntity data);

        void matchCheckFail(int errorCode, String errorMessage);

        void matchFail();

        void matchSuccess();
    }

    /**
     * In a video call with the matched partner.
     */
    interface FaceTimeLinkingView {
        void setPresenter(MatchingPresenter presenter);

        void requestPeerUserInfoSuccess(UserInfoEntity userInfo);

        void reqRuleRst(FaceRuleEntity faceRuleEntity);

        void callEnd(int callTime);

        void setFaceTimeCallBack(FaceTimeCallBack faceTimeCallBack);

        void showShortExitDialog(LinkHangupToast toast);
    }

    interface MatchingPresenter {
        void setMatchView(MatchingView matchView);

        void setMatchMainView(MatchMainView matchView);

        void setFaceTimeLinkView(FaceTimeLinkingView faceTimeLinkingView);

        void setFaceTimeLinkInfoView(FaceTimeLinkInfoView faceTimeLinkInfoView);

        /**
         * FaceTimeMatchActivity calls this in onCreate, before it sets any view.
         */
        void registerObserver(AppCompatActivity activity);

        void tryStartMatch(int startIfSuccess);

        void cancelMatching();

        /**
         * Ends a call that has started but whose streams are not up yet.
         */
        void cancelCall();

        void reqRule();

        void reqMatchingTips();

        String getMatchingDes();

        FaceMatchTapEntity getMatchDes();

        FaceTimeLinkInfo getLinkInfo();

        void requestPeerUserInfo();

        void setPeerUserInfo(UserInfoEntity userInfo);

        UserInfoEntity getPeerUserInfo();

        void setCallStatus(int status);

        int getCallStatus();

        void setCallDuration(int callTime);

        int getCallDuration();

        void getHangupContent();

        /**
         * FaceTimeMatchActivity calls this from onDestroy.
         */
        void release();
    }

    /**
     * FaceTimeMatchModel keeps all of this state in memory for one screen: the text position, link
     * info, peer profile and call duration.
     */
    interface MatchingModel {
        /**
         * startIfSuccess is passed to FaceTimeApi.startFaceTimeMatch unchanged.
         */
        Observable<RspQueenData<FaceStartMatchEntity>> startMatch(int startIfSuccess);

        Observable<RspQueenData<BaseEntity>> cancelMatching();

        Observable<RspQueenData<FaceRuleEntity>> requestRule();

        Observable<RspQueenData<FaceMatchTapEntity>> requestMatchingTips();

        /**
         * Setting new texts does not reset the text position. A position past the end of the new
         * list starts again at the first text.
         */
        void setMatchDes(FaceMatchTapEntity des);

        FaceMatchTapEntity getMatchDes();

        /**
         * Returns the next matching text in turn and wraps around at the end. Returns null when
         * there are no texts.
         */
        String getMatchingDes();

        /**
         * The peer profile is fetched through ProfileNetmanager.getUserInfo.
         */
        Observable<RspQueenDefault<UserEntity>> requestPeerUserInfo(int peerId);

        void setFaceTimeLinkInfo(FaceTimeLinkInfo linkInfo);

        FaceTimeLinkInfo getFaceTimeLinkInfo();

        void setPeerUserInfo(UserInfoEntity userInfo);

        UserInfoEntity getPeerUserInfo();

        void setCallDuration(int callTime);

        int getCallDuration();
    }

    interface FaceTimeAppraiseView {
        void onFaceTimeAppraise(FaceTimeAppraise faceTimeAppraise);

        void onAppraised();
    }

    interface FaceTimeAppraisePresenter {
        void setAppraiseView(FaceTimeAppraiseView faceTimeAppraiseView);

        void getAppraiseList(int type);

        void postAppraise(int peer_id, long call_id, ArrayList<Integer> eval_ids, int type);

        void release();
    }

    interface FaceTimeAppraiseModel {
        Observable<RspQueenData<FaceTimeAppraise>> getAppraiseList(int type);

        Observable<RspQueenData<BaseEntity>> postAppraise(int peer_id, long call_id, ArrayList<Integer> eval_ids, int type);
    }
}
