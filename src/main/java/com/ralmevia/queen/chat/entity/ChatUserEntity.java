/*
 * Chat participant whose user id, nickname, avatar and online flag are fixed by the constructor
 * and only read back afterwards.
 */
package com.ralmevia.queen.chat.entity;

import com.ralmevia.chatui.commons.models.IUser;
import com.meituan.robust.ChangeQuickRedirect;

public class ChatUserEntity implements IUser {

    public static ChangeQuickRedirect changeQuickRedirect;

    private String userId;
    private String nickname;
    private String avatar;
    private boolean online;


    /**
     * There are no setters, so these four values stay as passed for the object's lifetime, nulls
     * included.
     */
    public ChatUserEntity(String userId, String nickname, String avatar, boolean online) {
        this.userId = userId;
        this.nickname = nickname;
        this.avatar = avatar;
        this.online = online;
    }

    @Override
    public String getUserId() {
        return userId;
    }

    @Override
    public String getNickname() {
        return nickname;
    }

    @Override
    public String getAvatar() {
        return avatar;
    }

    public boolean isOnline() {
        return online;
    }

}
