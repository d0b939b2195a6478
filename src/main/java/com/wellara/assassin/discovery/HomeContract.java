package com.wellara.assassin.discovery;

import com.wellara.assassin.discovery.entity.TestEntranceEntity;

/**
 * The home page with its two tabs and its activity entrance.
 */
public interface HomeContract {

    interface View {
        /**
         * index is the home tab response's value, passed on unchanged.
         */
        void selectTab(int index);

        /**
         * entrance may be null when a successful response carries no data.
         */
        void showEntrance(TestEntranceEntity entrance);
    }

    interface Presenter {
        /**
         * Loads the tab to open and the activity entrance.
         */
        void loadData();

        /**
         * The entrance last loaded, or null.
         */
        TestEntranceEntity getEntrance();
    }
}
