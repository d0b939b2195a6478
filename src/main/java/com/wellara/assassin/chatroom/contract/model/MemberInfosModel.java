/*
 * Response holding the list of members of one room.
 */
package com.wellara.assassin.chatroom.contract.model;

import com.ralmevia.common.base.BaseModel;

import java.util.List;

/**
 * 获取房间成员列表
 */

public class MemberInfosModel extends BaseModel {
    public List<MemberInfoModel> members;


}
