package com.ralmevia.queen.event;

/**
 * The user liked (like true) or passed on the user uid.
 */
public class LikeEvent2 {
    public boolean like;
    public int uid;

    public LikeEvent2(boolean like, int uid) {
        // Stored as given; nothing here checks uid.
        this.like = like;
        this.uid = uid;
    }
}
