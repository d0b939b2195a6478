/*
 * Card message body with style, peer uid, nickname, portrait, a UserCardDscEntity description and
 * a link entity for clicks. Unlike the other fields, uid is private.
 */
package com.wellara.assassin.chat.entity.msg_entity;

import com.ralmevia.queen.chat.entity.ChatLinkEntity;
import com.wellara.assassin.chat.entity.UserCardDscEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;

/**
 * 卡片消息实体类
 */
public class MsgCard implements ProguardKeep {

    public int style;//卡片样式
    private int uid;//对方UID
    public String nick;//用户昵称
    public String portrait;//用户头像
    public UserCardDscEntity desc;//内容说明
    public ChatLinkEntity link;//卡片点击回调链接实体

}
