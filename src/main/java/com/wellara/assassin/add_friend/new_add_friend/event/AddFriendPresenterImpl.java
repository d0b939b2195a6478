package com.wellara.assassin.add_friend.new_add_friend.event;

/**
 * Posted when a friend request was sent to the user uid.
 */
public class AddFriendPresenterImpl {
    /**
     * The int uid the request went to; receivers read the field directly.
     */
    public int uid;

    public AddFriendPresenterImpl(int uid) {
        this.uid = uid;
    }
}
