package com.wellara.assassin.chat.entity.msg_entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;

/**
 * HI 文本消息
 */
public class MsgHiText implements ProguardKeep {


    /**
     * hi 消息内容
     */
    public String content;
}
