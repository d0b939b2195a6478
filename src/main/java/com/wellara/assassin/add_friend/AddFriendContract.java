package com.wellara.assassin.add_friend;

import com.ralmevia.common.user.entity.UserModel;

/**
 * Finding friends by BOOM id or phone, the friend requests, and the friend cipher.
 */
public interface AddFriendContract {

    interface AddFriendView {
        /**
         * isSelf is true when the found user is the logged-in user.
         */
        default void onUserFound(UserModel user, boolean isSelf) {
        }

        /**
         * The list handed to the presenter was filled.
         */
        default void refreshList() {
        }

        /**
         * cipher is the code to share, and text is the wording shown with it.
         */
        default void onCipherReceived(String cipher, String text) {
        }
    }

    interface AddFriendPresenter {
        void start();

        void refreshData();

        void refreshState();

        void requestCipher(int type, String scene);

        /**
         * The BOOM id is the user's uid.
         */
        void addByBoomId(String boomId);

        void addByPhone(String phone, String code);

        /**
         * Cancels the pending requests, so no view callback arrives after this.
         */
        void destroy();
    }
}
