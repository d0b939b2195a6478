package com.ralmevia.queen.ex_declaration;

import com.ralmevia.common.base.BaseEntity;
import com.ralmevia.common.network.rsp.RspQueenData;
import com.ralmevia.common.network.rsp.RspQueenDefault;
import com.ralmevia.queen.ex_declaration.entity.BaseDeclarationEntity;
import com.ralmevia.queen.ex_declaration.entity.DeclarationVoiceEntity;
import com.ralmevia.queen.ex_declaration.entity.PlayListHeadEntity;
import com.ralmevia.queen.ex_declaration.entity.RecDeclaraRspEntity;
import com.ralmevia.queen.ex_declaration.entity.RecDeclarationEntity;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * 交友宣言：发现页的宣言列表（DiscoveryDecView），以及创建/编辑自己的宣言（DeclarationView）。
 */
public interface DeclarationContract {

    interface DiscoveryDecView {
        /**
         * isRefresh repeats the flag of the requestDecList call this answers, so the view can tell
         * a refresh from a further page.
         */
        void requestDecListSuccess(boolean isRefresh, ArrayList<RecDeclarationEntity> datas);

        /**
         * isRefresh carries the same meaning as in requestDecListSuccess.
         */
        void requestDecListFail(boolean isRefresh);

        /**
         * The entries ("voice_match", "video_match", ...) shown above the list, in order.
         */
        void refreshPlayList(List<String> datas);
    }

    interface DeclarationPresenter {
        void setDiscoveryDecView(DiscoveryDecView discoveryDecView);

        void requestDecList(boolean isRefresh);

        void requestHeads();

        boolean isPalyExist(String play);

        void setGender(int gender);

        int getGender();

        void setAges(List<Integer> ages);

        List<Integer> getAges();

        void release();
    }

    interface DeclarationModel {
        Observable<RspQueenDefault<RecDeclaraRspEntity>> requestDecList(int last_uid);

        Observable<RspQueenData<PlayListHeadEntity>> requestHeads();

        /**
         * Holds the entries that refreshPlayList shows; the order passed in is the order shown.
         */
        void setPlayList(List<String> list);

        List<String> getPlayList();
    }

    interface DeclarationView {
        void userDeclarationResult(DeclarationVoiceEntity declaration);

        void conferenceResult(BaseEntity entity);
    }

    interface Presenter {
        void loadDeclaration(int uid);

        void loadConference();

        void unsubscribeAll();
    }

    interface CreateDeclarationModel {
        Observable<RspQueenDefault<BaseEntity>> declarationConference();

        Observable<RspQueenDefault<BaseDeclarationEntity>> getUserDeclaration(int uid);
    }
}
