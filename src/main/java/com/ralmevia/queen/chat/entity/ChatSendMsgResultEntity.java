/*
 * Result of sending a chat message; msg holds the message as a QueenChatMessage.
 */
package com.ralmevia.queen.chat.entity;

import com.ralmevia.common.base.BaseEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * Description:聊天消息发送结果
 * entity
 *
 */
public class ChatSendMsgResultEntity extends BaseEntity implements ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;
    public QueenChatMessage msg;

}
