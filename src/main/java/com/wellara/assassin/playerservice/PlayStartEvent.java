package com.wellara.assassin.playerservice;

import com.ralmevia.common.user.entity.UserModel;

/**
 * Posted by PlayerService when the voice of user starts playing.
 */
public class PlayStartEvent {
    /**
     * Stored as given and not checked for null.
     */
    public UserModel user;

    public PlayStartEvent(UserModel user) {
        this.user = user;
    }
}
