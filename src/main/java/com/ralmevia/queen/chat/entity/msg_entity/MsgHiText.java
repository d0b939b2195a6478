/*
 * Holds a say-hi message, which carries only its text content.
 */
package com.ralmevia.queen.chat.entity.msg_entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;

/**
 * sayhi消息体
 */
public class MsgHiText implements ProguardKeep{

    public String content; // 消息内容

}
