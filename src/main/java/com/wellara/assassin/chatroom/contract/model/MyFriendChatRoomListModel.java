/*
 * List of friends' rooms. Each entry pairs a room with the friend's profile and the remark name
 * given to that friend.
 */
package com.wellara.assassin.chatroom.contract.model;

import com.google.gson.annotations.SerializedName;
import com.ralmevia.common.base.BaseModel;
import com.ralmevia.common.user.entity.UserModel;
import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.util.List;

/**
 * Desc：我的好友列表数据
 */

public class MyFriendChatRoomListModel extends BaseModel {

    public MyFriendChatRoomListModel(List<MyFriendChatRoomItemModel> friends) {
        this.friends = friends;
    }


    /**
     * Gson reads and writes this list under the JSON key "friends".
     */
    @SerializedName("friends")
    public List<MyFriendChatRoomItemModel> friends;

    /**
     * This is a non-static inner class, so each instance is tied to an enclosing
     * MyFriendChatRoomListModel.
     */
    public class MyFriendChatRoomItemModel implements ProguardKeep {

        public ChatRoomInfoModel chatroom;       //    {* 房间信息 *}
        public String remark_name;          //    {* 好友备注名称 *}
        public UserModel userinfo;
    }
}
