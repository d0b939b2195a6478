/*
 * Holds one string, the guided opening line for this panel message.
 */
package com.ralmevia.queen.chat.entity.msg_entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;

/**
 * 牵线面板消息体
 */
public class MsgChatOpen implements ProguardKeep {

    public String content; // 引导开场白内容

}
