/*
 * Declares the pick-card screen's three roles as nested interfaces. A listener receives loaded
 * cards and privilege changes. A data source exposes Rx observables for fetching, paging, replying
 * to and posting cards, and also holds the current card result. An action handler is what UI code
 * calls to refresh cards, open details, show share and rule pages and keep a loading flag. The
 * handler receives its listener through setListener, which is the path results take back to the
 * screen; no behaviour lives in this file.
 */
package com.ralmevia.queen.pick_card;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import com.ralmevia.common.base.BaseEntity;
import com.ralmevia.common.network.rsp.RspQueenDefault;
import com.ralmevia.common.user.entity.UserInfoEntity;
import com.ralmevia.queen.pick_card.entity.PickCardDetailEntity;
import com.ralmevia.queen.pick_card.entity.PickCardsGetResult;
import com.ralmevia.queen.pick_card.entity.PickShareConfigEntity;
import com.ralmevia.queen.pick_card.entity.PostPickCardWrap;

import rx.Observable;

public interface PickCardContract {
    interface PickCardListener {
        /**
         * Delivers a loaded card result together with an int cache marker, a date tip string and a
         * flag saying whether further cards can be requested.
         */
        void onCardsLoaded(PickCardsGetResult data,
                           int isFromCache,
                           String dateTip,
                           boolean hasMore);

        void onPrivilegeChanged(PickCardsGetResult.Privilege privilege);

    }

    interface PickCardDataSource {
        /**
         * Each fetch returns an Rx observable of the wrapped response, so nothing is sent until a
         * caller subscribes.
         */
        Observable<RspQueenDefault<PickCardsGetResult>> fetchCards();

        Observable<RspQueenDefault<PickCardsGetResult>> fetchNextCards();

        Observable<RspQueenDefault<PickCardsGetResult>> fetchPickCardList();

        Observable<RspQueenDefault<BaseEntity>> replyPickCard(int target_uid);

        Observable<RspQueenDefault<BaseEntity>> postCard(PostPickCardWrap param);

        /**
         * getCards and setCards share the data source's current result, letting the handler store
         * what a fetch returned and read it back later.
         */
        PickCardsGetResult getCards();

        void setCards(PickCardsGetResult result);

        PickCardsGetResult.Privilege getPrivilege();

        /**
         * The NonNull contract means implementations must return a wrap for any position they are
         * asked for, so callers do not check for null.
         */
        @NonNull
        PostPickCardWrap getPostCard(int position);

        int getCardCount();

        /**
         * Turns a post wrap into the parameter object that PickCardNetManager.addPick accepts.
         */
        PickCardNetManager.PickAddParam buildAddParam(PostPickCardWrap wrap);

        UserInfoEntity getCurrentUser();

    }

    interface PickCardActionHandler {
        void refreshCards();

        void openCardDetail(FragmentActivity activity, PickCardDetailEntity entity, int from);

        void showSharePicker(@NonNull FragmentActivity context,
                             @Nullable PickShareConfigEntity shareConfig,
                             @Nullable PickCardsGetResult.Privilege privilege,
                             String tip
        );

        void showRulePage(@Nullable FragmentActivity context);

        void showShareDialog(FragmentActivity context, @Nullable PickShareConfigEntity shareConfig);

        boolean canShowShare(FragmentActivity context);

        /**
         * Supplies the listener through which onCardsLoaded and onPrivilegeChanged results reach
         * the screen.
         */
        void setListener(PickCardListener listener);

        PickCardsGetResult.Privilege getPrivilege();

        @NonNull
        PostPickCardWrap buildPostCard(int sourceType);

        void onRetry();

        /**
         * setLoading and isLoading form a pair around one flag that the implementation keeps.
         */
        void setLoading(boolean loading);

        boolean isLoading();

    }
}
