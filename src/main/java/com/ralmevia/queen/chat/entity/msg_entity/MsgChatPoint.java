/*
 * Holds shared-point card content together with a host_msg_id string.
 */
package com.ralmevia.queen.chat.entity.msg_entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;

/**
 * 分享观点卡片协议
 */
public class MsgChatPoint implements ProguardKeep {

    public String content; // 内容
    public String host_msg_id;

}
