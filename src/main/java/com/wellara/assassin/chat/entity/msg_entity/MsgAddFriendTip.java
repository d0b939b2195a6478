/*
 * Tip message body holding an int source, text content and a list of link entities.
 */
package com.wellara.assassin.chat.entity.msg_entity;

import com.ralmevia.queen.chat.entity.ChatSuperLinkEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.util.List;

public class MsgAddFriendTip implements ProguardKeep {
    public int source;
    public String content;
    public List<ChatSuperLinkEntity> link_infos;
}
