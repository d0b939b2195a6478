/*
 * Plain holder for a call text message, carrying only its content string.
 */
package com.ralmevia.queen.chat.entity.msg_entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;

public class MsgCallText implements ProguardKeep {
    public String content;

}
