package com.wellara.assassin.im.contract;

import com.ralmevia.common.user.entity.UserModel;
import com.wellara.assassin.im.model.FriendItem;
import com.wellara.assassin.map.contract.MapContract;
import com.wellara.assassin.map.contract.model.FriendSearchModel;

import java.util.List;

/**
 * The friend list and blacklist screen, and the relation dialog of one user.
 */
public interface FriendContract {

    interface AddFriendView {
        void setPresenter(AddFriendPresenter presenter);

        void showFriends(List<FriendItem> list);

        /**
         * position is the one given to moveItem, and that row is removed.
         */
        void onCancelBlackSuccess(int position);
    }

    interface AddFriendPresenter {
        void loadFriends();

        /**
         * Takes the same row view as the friend list, through showFriends only if the presenter
         * chooses.
         */
        void loadBlackList();

        /**
         * Takes the user uid off the blacklist; the row at position then goes.
         */
        void moveItem(int uid, int position);

        /**
         * The user of the listed friend who now has this remark.
         */
        UserModel updateRemark(String remark);
    }

    interface FriendView {
        void onError(String error);

        void onMapEvent(MapContract.Event event);

        void onSearchDone();

        void onRelationSynced(int uid);

        void onRemarkUpdated(String remark);

        void onShareInvite(String linkTemplate);

        void onRelationCleared(int uid);

        void showUserOnMap(FriendSearchModel.User user);
    }

    interface Presenter {
        void shareInvite();

        void addFriend(int uid, String hint, int source);

        void updateRemark(int uid, String remark);

        void requestLocation(int uid);

        void deleteFriend(int uid);

        void addToBlacklist(int uid);
    }
}
