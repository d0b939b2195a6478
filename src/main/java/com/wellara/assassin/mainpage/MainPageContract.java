package com.wellara.assassin.mainpage;

import android.content.Context;

import com.wellara.assassin.add_friend.model.FriendApplyListModel;
import com.wellara.assassin.im.model.GreetEmojiInfoModel;

/**
 * The main page and its presenter.
 */
public interface MainPageContract {

    interface PermissionView {
        void onPresenterReady(PresenterContract presenter);

        void onFriendApplyList(FriendApplyListModel friendApplyListModel);

        void onGreetEmojiInfo(GreetEmojiInfoModel greetEmojiInfoModel);

        void onMessageText(String text);
    }

    interface PresenterContract {
        /**
         * Sends the phone's contacts to the server, so friends among them can be found.
         */
        void syncContacts(Context context);
    }
}
