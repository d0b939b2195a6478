package com.wellara.assassin.playerservice;

/**
 * Posted by PlayerService with the current playing or recording volume.
 */
public class PlayerProgressEvent {
    /**
     * Stored as given; no range is enforced here.
     */
    public int volume;

    public PlayerProgressEvent(int volume) {
        this.volume = volume;
    }
}
