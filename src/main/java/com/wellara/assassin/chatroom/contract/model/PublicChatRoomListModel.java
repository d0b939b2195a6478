/*
 * List of public chat rooms, wrapping plain ChatRoomInfoModel entries.
 */
package com.wellara.assassin.chatroom.contract.model;

import com.google.gson.annotations.SerializedName;
import com.ralmevia.common.base.BaseModel;

import java.util.List;

/**
 * Desc：公共房间列表
 */

public class PublicChatRoomListModel extends BaseModel {

    public PublicChatRoomListModel(List<ChatRoomInfoModel> chatrooms) {
        this.chatrooms = chatrooms;
    }


    /**
     * Gson reads and writes this list under the JSON key "chatrooms".
     */
    @SerializedName("chatrooms")
    public List<ChatRoomInfoModel> chatrooms;
}
