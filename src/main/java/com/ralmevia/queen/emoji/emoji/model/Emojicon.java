package com.ralmevia.queen.emoji.emoji.model;

/**
 * One key of the emoji board; the delete key carries no emoji.
 */
public class Emojicon {
    private String emoji;
    public boolean isDelete;

    public Emojicon() {
    }

    public Emojicon(int codePoint) {
        // Code points above 0xFFFF become a surrogate pair, so emoji may hold two chars.
        this.emoji = new String(Character.toChars(codePoint));
    }

    public String getEmoji() {
        return emoji;
    }
}
