/*
 * Plain holder for an add-friend tip: its text, a list of link entries and an int source code.
 */
package com.ralmevia.queen.chat.entity.msg_entity;

import com.ralmevia.queen.chat.entity.ChatSuperLinkEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.util.List;

public class MsgAddFriendTip implements ProguardKeep {
    public String content;
    public List<ChatSuperLinkEntity> link_infos;
    public int source;
}
