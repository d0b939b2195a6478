/*
 * Holds a backend text-link message: its content text and the list of link entries attached to it.
 */
package com.ralmevia.queen.chat.entity.msg_entity;

import com.ralmevia.queen.chat.entity.ChatSuperLinkEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.util.List;

/**
 * 后台文本链接消息体
 */
public class MsgTxtLink implements ProguardKeep{
    public String content;
    public List<ChatSuperLinkEntity> link_infos;

}
