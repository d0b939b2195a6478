package com.wellara.assassin.add_friend;

/**
 * A friend was removed.
 */
public class FriendRemovedEvent {
    /**
     * The id is kept as text, not as an int uid.
     */
    private String userId;

    public FriendRemovedEvent(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
