/*
 * Official message body: text content with link entities to insert into it, plus one uid, as the
 * field comments describe.
 */
package com.wellara.assassin.chat.entity.msg_entity;

import com.ralmevia.queen.chat.entity.ChatSuperLinkEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.util.List;

/**
 * 官方消息
 */

public class MsgOfficeTip implements ProguardKeep {
    public String content;
    public List<ChatSuperLinkEntity> link_infos; // 插入的 link 数据
    public int invisible_uid; // 需要不被实时显示的用户UID
}
