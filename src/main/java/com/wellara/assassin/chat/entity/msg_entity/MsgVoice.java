/*
 * Voice message body with a duration, a URL, and separate local-cache and network source paths,
 * like MsgImage.
 */
package com.wellara.assassin.chat.entity.msg_entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;

/**
 * @description 语音消息
 */

public class MsgVoice implements ProguardKeep {
    public int duration;// 语音时长
    public String url;
    public String sourceLocalUrl;
    public String sourceNetUrl;
}
