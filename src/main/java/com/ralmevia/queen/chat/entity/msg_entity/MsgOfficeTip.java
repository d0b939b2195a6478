/*
 * Holds a backend text tip: content, a separate preview_text string and a list of link entries.
 */
package com.ralmevia.queen.chat.entity.msg_entity;

import com.ralmevia.queen.chat.entity.ChatSuperLinkEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.util.List;

/**
 * 后台文本提示消息体
 */
public class MsgOfficeTip implements ProguardKeep {

    public String content;
    public String preview_text;
    public List<ChatSuperLinkEntity> link_infos;


}
