package com.wellara.assassin.discovery;

/**
 * The discovery page: the friends' feeds and the square's feeds, and the count of new notices.
 */
public interface DiscoveryContract {

    interface DiscoveryView {
        void setPresenter(DiscoveryEvent presenter);

        /**
         * The list handed to the presenter was filled.
         */
        void onDataLoaded();

        void setUnreadCount(int unReadCount);
    }

    /**
     * This is not the posted event class discovery.event.DiscoveryEvent. In this file the nested
     * name wins.
     */
    interface DiscoveryEvent {
        void start();

        void loadFeeds();

        void loadUnreadCount();

        void loadFriendRequests();

        void release();
    }
}
