package com.wellara.assassin.add_friend.new_add_friend.model.contract;

/**
 * Sending a friend request from a user card.
 */
public interface AddFriendContract {

    interface AddFriendView {
        /**
         * Called only when the server accepted the request; failures are shown as a toast instead.
         */
        void onAddFriendSuccess();

        default void onFriendListResult(FriendListContract.FriendListResult result) {
        }
    }

    interface AddFriendPresenterContract {
        void addFriend(int uid, String msg);
    }
}
