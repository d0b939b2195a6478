/*
 * Gson-mapped response with two lists of friend entries, one under "friend_list" and one under
 * "block_users"; each entry pairs a user model with a remark name, a block time and a selection
 * flag.
 */
package com.wellara.assassin.im.model;

import com.google.gson.annotations.SerializedName;
import com.ralmevia.common.base.BaseModel;
import com.ralmevia.common.user.entity.UserModel;
import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.util.List;

public class FriendListModel extends BaseModel {
    @SerializedName("friend_list")
    public List<FriendTempModel> friendList;

    @SerializedName("block_users")
    public List<FriendTempModel> blockList;

    /**
     * Fills only the friend list; blockList stays null.
     */
    public FriendListModel(List<FriendTempModel> friendList) {
        super();
        this.friendList = friendList;
    }

    public static class FriendTempModel implements ProguardKeep {
        public long block_time;
        public boolean isSelect = false;
        public String remark_name;
        public UserModel user_info;
    }
}
