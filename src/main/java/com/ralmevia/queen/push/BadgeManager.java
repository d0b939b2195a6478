package com.ralmevia.queen.push;

/**
 * The unread count shown on the app icon: the chat list sets it from its contacts, a push brings
 * the server's count, and the bind-phone screen clears it.
 */
public class BadgeManager {

    /**
     * One instance for the whole process.
     */
    private static final BadgeManager INSTANCE = new BadgeManager();

    private int badgeCount;

    public static BadgeManager getInstance() {
        return INSTANCE;
    }

    public int getBadgeCount() {
        return badgeCount;
    }

    public int getTotalCount() {
        return badgeCount;
    }

    /**
     * A count below zero is held as zero.
     */
    public void setBadgeCount(int count) {
        // A negative count, such as -3, is held as 0.
        badgeCount = Math.max(count, 0);
    }

    public void applyCount(int badge) {
        // Goes through the same clamping, so a negative pushed count also becomes 0.
        setBadgeCount(badge);
    }

    public void clearBadge() {
        setBadgeCount(0);
    }
}
