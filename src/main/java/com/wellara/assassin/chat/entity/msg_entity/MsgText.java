/*
 * Plain text message body holding a single content string.
 */
package com.wellara.assassin.chat.entity.msg_entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;

/**
 * @description 文本消息
 */

public class MsgText implements ProguardKeep {
    public String content;

}
