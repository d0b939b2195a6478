package com.ralmevia.chatui.commons.models;

import java.util.List;

/**
 * One conversation of the conversation list.
 */
public interface IConversation {

    String getChatId();

    String getTitle();

    String getSubtitle();

    /**
     * A raw List, so callers must know the element type.
     */
    List getUserList();

    IMessage getLastMessageEntity();

    void setLastMessageEntity(IMessage message);

    int getUnreadCount();
}
