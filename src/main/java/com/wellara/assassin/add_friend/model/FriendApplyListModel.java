package com.wellara.assassin.add_friend.model;

import com.ralmevia.common.base.BaseModel;
import com.ralmevia.common.user.entity.UserModel;
import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.util.List;

/**
 * The friend requests of the current user.
 */
public class FriendApplyListModel extends BaseModel {
    /**
     * Stays null when the reply carries no list, so check it before iterating.
     */
    public List<FriendApplyModel> apply_list;

    /**
     * One request: status 0 can be sent, 1 was sent, 2 waits for this user, 3 was accepted.
     */
    public static class FriendApplyModel implements ProguardKeep {
        public UserModel user_info;
        public int status;
        public String apply_msg;
        public int both_friend_count;
    }
}
