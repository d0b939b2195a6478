package com.wellara.assassin.add_friend.new_add_friend.event;

/**
 * The friend list changed, so lists of friends reload.
 */
public class FriendListChangeEvent {
}
