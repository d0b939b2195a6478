/*
 * Holds a plain text message, carrying only its content string.
 */
package com.ralmevia.queen.chat.entity.msg_entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;

/**
 * 文本消息体
 */
public class MsgText implements ProguardKeep{
    public String content;
}
