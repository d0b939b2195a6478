package com.ralmevia.queen.event;

/**
 * The current user's profile changed; the main screen reloads the user's info.
 */
public class ProfileEvent {
    public int type;

    /**
     * This form leaves type at 0.
     */
    public ProfileEvent() {
    }

    public ProfileEvent(int type) {
        this.type = type;
    }
}
