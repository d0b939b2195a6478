/*
 * Plain holder for a face-time text message, carrying only its content string.
 */
package com.ralmevia.queen.chat.entity.msg_entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;

public class MsgFaceTimeText implements ProguardKeep {
    public String content;

}
