package com.wellara.assassin.add_friend.new_add_friend.event;

/**
 * One friend was selected (+1) or unselected (-1) in the invite list.
 */
public class FriendSelectEvent {
    /**
     * Adding up the counts of all these events gives the number of friends currently selected.
     */
    public int count;

    public FriendSelectEvent(int count) {
        this.count = count;
    }
}
