/*
 * Body of an audio or video call message, holding only its text content.
 */
package com.wellara.assassin.chat.entity.msg_entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;

/**
 * 音视频通话消息体
 */

public class MsgCallText implements ProguardKeep {
    public String content; //音视频通话消息内容
}
