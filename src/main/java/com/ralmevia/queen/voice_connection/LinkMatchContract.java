package com.ralmevia.queen.voice_connection;

import android.support.v7.app.AppCompatActivity;

import com.ralmevia.common.base.BaseEntity;
import com.ralmevia.common.network.rsp.RspQueenData;
import com.ralmevia.common.network.rsp.RspQueenDefault;
import com.ralmevia.common.user.entity.UserInfoEntity;
import com.ralmevia.queen.profile.entity.UserEntity;
import com.ralmevia.queen.voice_connection.entity.LinkFreeTimeEntity;
import com.ralmevia.queen.voice_connection.entity.LinkHangupToast;
import com.ralmevia.queen.voice_connection.entity.LinkInfo;
import com.ralmevia.queen.voice_connection.entity.LinkMatchDesEntity;
import com.ralmevia.queen.voice_connection.entity.LinkMatchDesRspEntity;
import com.ralmevia.queen.voice_connection.entity.LinkTipEntity;
import com.ralmevia.queen.voice_connection.entity.MatchLeftCountRspEntity;
import com.ralmevia.queen.voice_connection.entity.MatchStartEntity;
import com.ralmevia.queen.voice_connection.entity.MatchStartRspEntity;
import com.ralmevia.queen.voice_connection.entity.RegularEntity;
import com.ralmevia.queen.voice_connection.love_cat.entity.CatDispatchFailReason;
import com.ralmevia.queen.voice_connection.love_cat.entity.MatchEndDiversionEntity;

import rx.Observable;

/**
 * 1v1 voice matching: the entry on the discovery tab (MatchMainView), the screen that hosts a match
 * (Link1v1View) with its matching and in-call states, the dispatch-order call (CatMatchingView), and
 * the presenter and model behind them.
 */
public interface LinkMatchContract {

    /**
     * The entry that starts a match.
     */
    interface MatchMainView {
        void getRegular(RegularEntity regularEntity);

        void refreshLeftCount(int count);

        void matchCheckSuccess(MatchStartEntity data);

        void matchCheckFail(int errorCode, String errorMessage);
    }

    /**
     * The screen hosting a match; it switches to the call once one starts.
     */
    interface Link1v1View {
        void enterLinking();
    }

    /**
     * Waiting for a partner.
     */
    interface LinkMatchingView {
        void setRegular(RegularEntity regularEntity);

        void matchCheckSuccess(MatchStartEntity data);

        void matchCheckFail(int errorCode, String errorMessage);

        void showMatchDes(LinkMatchDesEntity des);

        void onCallStart();

        void onMatchFail();

        void onMatchEndDiversion(MatchEndDiversionEntity entity);
    }

    /**
     * In a call with the matched partner.
     */
    interface LinkingView {
        void showRegular(RegularEntity regularEntity);

        void showTip(LinkTipEntity entity);

        void showCallEnd(int callTime);

        void onToReal();

        void onRealReady();

        void showMatchingDes(LinkMatchDesEntity des);

        void showPeerUserInfo(UserInfoEntity userInfo);

        void showHangupToast(LinkHangupToast toast);

        void showFreeTime(LinkFreeTimeEntity entity);
    }

    /**
     * Waiting for a dispatch-order call.
     */
    interface CatMatchingView {
        void showMatchingDes(LinkMatchDesEntity des);

        void showMatchDes(LinkMatchDesEntity des);

        void onCallStart();

        void onMatchFail();

        void showCatFailReason(CatDispatchFailReason reason);
    }

    /**
     * One presenter serves every view above, and each set*View call registers one of them.
     */
    interface MatchPresenter {
        int getCallStatus();

        void setCallStatus(int status);

        void setLink1v1View(Link1v1View view);

        void setLinkingView(LinkingView view);

        void setMatchMainView(MatchMainView view);

        void setMatchingView(LinkMatchingView view);

        void setCatMatchingView(CatMatchingView view);

        void getRegular();

        void requestLeftCount();

        void tryStartMatch(int startIfSuccess);

        /**
         * The dispatch-order counterpart of tryStartMatch, keyed by schedule_id instead of
         * startIfSuccess.
         */
        void catTryStartMatch(long schedule_id);

        void requestMatchDes();

        String getMatchAnonymousDes();

        String getMatchRealDes();

        String getMatchingDes();

        void stopMatch();

        void requestPeerUserInfo();

        void updateRelation(Integer peerId, Long callId);

        /**
         * Mirrors the model's stored peer; setPeerUserInfo replaces it.
         */
        UserInfoEntity getPeerUserInfo();

        void setPeerUserInfo(UserInfoEntity userInfo);

        /**
         * Ends the presenter's work for the screen that hosts it.
         */
        void release();

        /**
         * These getters and setters expose the match state the model keeps: link info, real flag,
         * call duration and portraits.
         */
        LinkInfo getLinkInfo();

        boolean getReal();

        int getCallDuration();

        int getMyPortrait();

        int getOtherPortrait();

        void setMyPortrait(int portrait);

        void setOtherPortrait(int portrait);

        void registerObserver(AppCompatActivity activity);

        void getHangupContent();

        void matchEndDiversion();

        void requestCatFailReason();

        void requestVoiceFreeTimeConfig();
    }

    /**
     * Holds both the requests and the state of the current match, and the presenter exposes that
     * state through its getters.
     */
    interface MatchModel {
        Observable<RspQueenDefault<MatchLeftCountRspEntity>> requestLeftCount();

        Observable<RspQueenDefault<MatchStartRspEntity>> tryStartMatch(int startIfSuccess);

        Observable<RspQueenDefault<MatchStartRspEntity>> catTryStartMatch(long schedule_id);

        Observable<RspQueenDefault<LinkMatchDesRspEntity>> requestMatchDes();

        Observable<RspQueenDefault<RegularEntity>> getRegular();

        String getMatchingDes();

        String getMatchAnonymousDes();

        String getMatchRealDes();

        /**
         * The stored description is the source the model hands back through getMatchDes.
         */
        void setMatchDes(LinkMatchDesEntity des);

        LinkMatchDesEntity getMatchDes();

        Observable<RspQueenDefault<BaseEntity>> stopMatch();

        Observable<RspQueenDefault<UserEntity>> requestPeerUserInfo(int peerId);

        Observable<RspQueenDefault<BaseEntity>> updateRelation(Integer peerId, Long callId);

        void setPeerUserInfo(UserInfoEntity userInfo);

        UserInfoEntity getPeerUserInfo();

        /**
         * Link info, peer, duration, portraits and the real flag are plain state, set by the
         * presenter and read back here.
         */
        void setLinkInfo(LinkInfo linkInfo);

        LinkInfo getLinkInfo();

        void setCallDuration(int duration);

        int getCallDuration();

        int getMyPortrait();

        int getOtherPortrait();

        void setMyPortrait(int portrait);

        void setOtherPortrait(int portrait);

        void setReal(boolean real);

        boolean getReal();

        Observable<RspQueenData<LinkFreeTimeEntity>> requestVoiceFreeTimeConfig();
    }
}
