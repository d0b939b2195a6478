package com.wellara.assassin.add_friend.new_add_friend.model.contract;

/**
 * The add-friend screens: the user's friends, the friend requests and the friend cipher.
 */
public interface FriendListContract {

    interface FriendListListener {
        /**
         * init() calls this first, passing the presenter itself.
         */
        default void setPresenter(FriendListResult presenter) {
        }

        /**
         * init() calls this right after setPresenter, before any load.
         */
        default void onFriendDataUpdated(FriendListResult presenter) {
        }

        /**
         * The list handed to the presenter was filled; count is the number of friends.
         */
        void onFriendCountLoaded(int count);

        /**
         * cipher is the code to share, and text is the wording shown with it.
         */
        void onCipherReceived(String cipher, String text);
    }

    interface FriendListResult {
        void init();

        void loadData();

        void loadFriends();

        void loadFriendList();

        void loadApplies();

        void loadCipher();

        /**
         * type is the share channel, scene the cipher's scene.
         */
        void createCipher(int type, String scene);

        /**
         * Cancels the pending requests, so later replies are dropped.
         */
        void destroy();
    }
}
