/*
 * Text content with a list of link entities; it has the same shape as MsgOfficeTip, minus
 * invisible_uid.
 */
package com.wellara.assassin.chat.entity.msg_entity;

import com.ralmevia.queen.chat.entity.ChatSuperLinkEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.util.List;

public class MsgTxtLink implements ProguardKeep {
    public String content;
    public List<ChatSuperLinkEntity> link_infos;
}
