package com.wellara.assassin.profile.contract;

import com.wellara.assassin.add_friend.new_add_friend.model.VisitPeopleListModel;

/**
 * The list of the user's recent visitors.
 */
public interface VisitorContract {

    interface View {
        void setPresenter(VisitorPresenterContract presenter);

        void onVisitInfoLoaded(VisitPeopleListModel.VisitModelInfo modelInfo);

        /**
         * errTip is null when the response itself was null.
         */
        void showError(String errTip);
    }

    interface VisitorPresenterContract {
        void loadVisitors(int uid);

        /**
         * Drops the pending load.
         */
        void destroy();
    }
}
