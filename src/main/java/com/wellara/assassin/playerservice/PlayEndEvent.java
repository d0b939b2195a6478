package com.wellara.assassin.playerservice;

import com.ralmevia.common.user.entity.UserModel;

/**
 * Posted by PlayerService when the voice of user ends playing.
 */
public class PlayEndEvent {
    /**
     * Stored as given and not checked for null.
     */
    public UserModel user;

    public PlayEndEvent(UserModel user) {
        this.user = user;
    }
}
