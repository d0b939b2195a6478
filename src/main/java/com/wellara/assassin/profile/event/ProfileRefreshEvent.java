package com.wellara.assassin.profile.event;

/**
 * Asks profile pages to reload; type tells what changed.
 */
public class ProfileRefreshEvent {
    public int type;

    /**
     * type is stored as given; no range is checked.
     */
    public ProfileRefreshEvent(int type) {
        this.type = type;
    }
}
