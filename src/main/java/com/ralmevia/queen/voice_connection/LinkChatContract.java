package com.ralmevia.queen.voice_connection;

import com.ralmevia.common.network.rsp.RspQueenData;
import com.ralmevia.common.user.entity.UserInfoEntity;
import com.ralmevia.queen.voice_connection.entity.LinkInfo;
import com.ralmevia.queen.voice_connection.entity.MatchInfoEntity;
import com.ralmevia.queen.voice_connection.entity.PopBuyCoinEntity;

import rx.Observable;

/**
 * Voice call placed from a chat (LinkChatActivity), and the match information shown during a call.
 */
public interface LinkChatContract {

    interface ILinkChatView {
        /**
         * CallConstants.defaultStatus: an incoming call; CallConstants.OUTGOING: waiting for the peer.
         */
        void onLinkType(int linkType);

        void startLink(LinkInfo linkInfo);

        void endLink();

        void popBuyCoin(PopBuyCoinEntity entity);
    }

    /**
     * Holds the current call: its link info and the peer's user info.
     */
    interface ILinkChatPresenter {
        LinkInfo getLinkInfo();

        UserInfoEntity getUserInfo();

        void setChatLinkView(ILinkChatView linkChatView);

        /**
         * peerId is the user being called.
         */
        void chatCall(int peerId);

        void chatCallAck();

        void chatCallUnLine();

        void chatCallAnswer();

        void chatCallHangUp();
    }

    interface MatchCallView {
        void getMatchCallInfo(MatchInfoEntity entity);
    }

    interface MatchCallPresenter {
        void loadMatchCallInfo();
    }

    /**
     * Gives only the request; the view receives its result through MatchCallView.
     */
    interface MatchInfoModel {
        Observable<RspQueenData<MatchInfoEntity>> getMatchCallInfo();
    }
}
