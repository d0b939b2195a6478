/*
 * Holds one chat's list entry: id, title, subtitle, participants, latest message and unread count.
 * The IConversation methods setLastMessageEntity, getUserList and getLastMessageEntity forward to
 * the typed accessors, so both views read and write the same lastMessage and users fields.
 */
package com.ralmevia.queen.chat.entity;

import com.ralmevia.chatui.commons.models.IConversation;
import com.ralmevia.chatui.commons.models.IMessage;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.ArrayList;
import java.util.List;

public class ConversationEntity implements IConversation {

    public static ChangeQuickRedirect changeQuickRedirect;
    private String chatId;
    private String subtitle;
    private String title;
    private ArrayList<ChatUserEntity> users;
    private UiMessageEntity lastMessage;
    private int unreadCount;

    @Override
    public void setLastMessageEntity(IMessage messageEntity) {
        // The cast needs a UiMessageEntity; any other IMessage implementation throws
        // ClassCastException here.
        setLastMessage((UiMessageEntity) messageEntity);
    }

    @Override
    public List getUserList() {
        return getUsers();
    }

    @Override
    public IMessage getLastMessageEntity() {
        return getLastMessage();
    }

    public ConversationEntity(String chatId, String subtitle, String title,
                              ArrayList<ChatUserEntity> users, UiMessageEntity UiMessageEntity,
                              int unreadCount) {
        this.chatId = chatId;
        this.subtitle = subtitle;
        this.title = title;
        // The list reference is kept as passed, without a copy, so the caller and this entity
        // share it.
        this.users = users;
        this.lastMessage = UiMessageEntity;
        this.unreadCount = unreadCount;
    }

    @Override
    public String getChatId() {
        return chatId;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getSubtitle() {
        return subtitle;
    }

    public ArrayList<ChatUserEntity> getUsers() {
        return users;
    }

    public UiMessageEntity getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(UiMessageEntity lastMessage) {
        this.lastMessage = lastMessage;
    }

    @Override
    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

}
