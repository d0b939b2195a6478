/*
 * Result of creating a room, exposing the created room's details through a getter only.
 */
package com.wellara.assassin.chatroom.contract.model;

import com.ralmevia.common.base.BaseModel;

public class CreateResultModel extends BaseModel {

    public ChatRoomInfoModel getInfo() {
        return info;
    }

    private ChatRoomInfoModel info;

}
