package com.ralmevia.queen;

/**
 * Callbacks of the main screen's tab bar.
 */
public interface MainTabContract {

    /**
     * Each callback gets the tapped tab's name. Which one fires depends on whether that tab is
     * already selected.
     */
    interface TabClickListener {
        /**
         * Another tab was tapped.
         */
        void tabClick(String tabName);

        /**
         * The selected tab was tapped.
         */
        void tabClickCurrent(String tabName);

        /**
         * The selected tab was tapped twice quickly.
         */
        void tabDoubleClickCurrent(String tabName);
    }

    interface TabLayoutChangeListener {
        void onChange(boolean isHome);
    }
}
