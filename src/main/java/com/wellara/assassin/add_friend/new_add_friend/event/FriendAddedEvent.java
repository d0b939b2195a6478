package com.wellara.assassin.add_friend.new_add_friend.event;

/**
 * A user became a friend.
 */
public class FriendAddedEvent {
    /**
     * The id is text, unlike the int uid of the request-sent event.
     */
    public String userId;

    public FriendAddedEvent(String userId) {
        this.userId = userId;
    }
}
