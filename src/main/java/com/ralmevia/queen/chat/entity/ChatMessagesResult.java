/*
 * Wraps a list of chat messages in msgs, each a QueenChatMessage, as the body of a message list
 * response.
 */
package com.ralmevia.queen.chat.entity;

import com.ralmevia.common.base.BaseEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

/**
 * Description:聊天信息list
 * <p/>
 * entity
 *
 */
public class ChatMessagesResult extends BaseEntity implements ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;

    public List<QueenChatMessage> msgs;

}
