package com.wellara.assassin.map.contract;

import com.wellara.assassin.chatroom.contract.model.ChatRoomInfoModel;
import com.wellara.assassin.map.contract.model.FriendModel;
import com.wellara.assassin.map.contract.model.FriendSearchModel;
import com.wellara.assassin.map.contract.model.GetUserSwitchModel;

import java.util.List;

/**
 * The friend map and the screens that look up one user's place on it. A view takes the answers
 * it shows; the others are ignored.
 */
public interface MapContract {

    /**
     * Every answer has an empty default. A view overrides only what it shows, and other answers
     * are dropped without notice.
     */
    interface View {
        void setPresenter(Presenter presenter);

        default void showUserMap(FriendSearchModel.User friend) {
        }

        default void showError(String error) {
        }

        default void onFriendsLoaded(FriendModel model) {
        }

        default void onNearbyUsersLoaded(FriendModel model) {
        }

        default void onChatRoomInfoLoaded(ChatRoomInfoModel model) {
        }

        default void onUserSwitchLoaded(List<GetUserSwitchModel.Switch> switches) {
        }

        /**
         * result is 1 when the server accepted the switch and 0 otherwise, including a failed
         * answer.
         */
        default void onUserSwitchUpdated(int result) {
        }
    }

    interface Presenter {
        void getUserSwitch();

        void getFriends();

        void refreshFriends();

        /**
         * Users around the point; scale is the map's zoom.
         */
        void getNearbyUsers(double longitude, double latitude, int scale);

        void getChatRoomInfo(int uid);

        /**
         * Reports its outcome through onUserSwitchUpdated. updatePrivacySwitch reports only
         * failures, through showError.
         */
        void updateUserSwitch(String tag, int value);

        void updatePrivacySwitch(String tag, int value);

        void loadUserLocation(int uid);

        /**
         * Stops all pending requests, so their answers no longer reach the view.
         */
        void destroy();
    }

    /**
     * A change on the map that a relation dialog may follow.
     */
    class Event {
    }
}
