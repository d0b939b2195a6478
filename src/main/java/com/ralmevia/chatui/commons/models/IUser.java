package com.ralmevia.chatui.commons.models;

/**
 * The author of a chat message.
 */
public interface IUser {

    /**
     * Compared with the adapter's senderId; an equal id makes the message outgoing.
     */
    String getUserId();

    String getNickname();

    String getAvatar();
}
