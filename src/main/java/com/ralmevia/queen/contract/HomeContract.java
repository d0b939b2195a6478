package com.ralmevia.queen.contract;

import com.ralmevia.common.user.entity.UserInfoEntity;
import com.ralmevia.queen.base.BasePresenter;
import com.ralmevia.queen.entity.IntegrityGuideEntity;
import com.ralmevia.queen.entity.LikeActionEntity;
import com.ralmevia.queen.entity.OutOfTimesEntity;
import com.ralmevia.queen.entity.RecommendEntity;

import java.util.List;

/**
 * The main screen and the recommendation list, and the presenters that serve them.
 */
public interface HomeContract {

    /**
     * Implemented by the main screen; initMainTab is called once the main switches arrive, as
     * GuideView2 describes.
     */
    interface MainTabView {
        void initMainTab(boolean discoveryEnabled, String defaultTab, boolean feedTabEnabled);

        void showYoungPop();

        void showUserAgreement();
    }

    /**
     * The main screen's presenter: showEmpty requests the main switches, which set up the tabs;
     * showLoading checks the user agreement, showRetry the young-mode pop-up, hideLoading reloads
     * the current user's info.
     */
    interface GuideView2 extends BasePresenter {
        void showError();

        void showLoading();

        void showEmpty();

        void showRetry();

        void hideLoading();
    }

    interface RecommendView {
        void showLikeAction(LikeActionEntity entity, int action, UserInfoEntity userInfo);

        void loadRecommend();

        void showRecommends(List<RecommendEntity> recommends, boolean refreshAll);

        void showOutOfTimes(OutOfTimesEntity entity, int action);

        void showIntegrityGuide(IntegrityGuideEntity entity, int action);
    }

    interface RecommendListView {
        void showMatchResult(String uid, int action, UserInfoEntity userInfo);

        void showEmpty();

        void removeItem(int action);

        void removeAt(int action);

        /**
         * The view holds the list; callers read it through this method.
         */
        List<RecommendEntity> getRecommendList();

        void unsubscribeAll();
    }
}
