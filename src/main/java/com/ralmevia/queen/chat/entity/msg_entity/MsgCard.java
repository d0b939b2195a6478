/*
 * Holds a card message: nick, portrait, style, link and description, each set directly.
 */
package com.ralmevia.queen.chat.entity.msg_entity;

import com.ralmevia.queen.chat.entity.ChatLinkEntity;
import com.ralmevia.queen.chat.entity.UserCardDscEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;

/**
 * 名片消息体
 */
public class MsgCard implements ProguardKeep {

    public String nick;
    public String portrait;
    /**
     * Unlike the other fields, uid is private and has no accessor in this class.
     */
    private int uid;
    public int style; // 名片的样式
    public ChatLinkEntity link; // 跳转链接
    public UserCardDscEntity desc;


}
