/*
 * Holds a voice message: play URL, source network and local URLs, and an int duration.
 */
package com.ralmevia.queen.chat.entity.msg_entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;

public class MsgVoice implements ProguardKeep{

    public String url;

    public String sourceNetUrl;

    public String sourceLocalUrl;

    public int duration;
}
