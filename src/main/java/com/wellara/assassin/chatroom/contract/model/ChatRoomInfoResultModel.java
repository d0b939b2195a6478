/*
 * Response wrapper whose chatroom_info field carries one room's details.
 */
package com.wellara.assassin.chatroom.contract.model;

import com.ralmevia.common.base.BaseModel;

public class ChatRoomInfoResultModel extends BaseModel{
    public ChatRoomInfoModel chatroom_info;
}
