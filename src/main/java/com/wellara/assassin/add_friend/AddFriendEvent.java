package com.wellara.assassin.add_friend;

/**
 * The friend requests changed, so lists of them reload.
 */
public class AddFriendEvent {
}
