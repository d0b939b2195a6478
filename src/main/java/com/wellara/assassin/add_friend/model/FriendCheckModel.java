package com.wellara.assassin.add_friend.model;

import com.ralmevia.common.base.BaseModel;
import com.ralmevia.common.user.entity.UserModel;

/**
 * The user a face search found, to be shown with the relation to him.
 */
public class FriendCheckModel extends BaseModel {
    public UserModel friend_user_info;

    /**
     * The user is stored as given, and null is kept.
     */
    public FriendCheckModel(UserModel friendUserInfo) {
        this.friend_user_info = friendUserInfo;
    }
}
