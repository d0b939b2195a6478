package com.wellara.assassin.videorecord.model;

/**
 * One target a BOOM video can be sent to: type 1 is everyone, type 4 a friend (id is his uid).
 */
public class DynamicShareItem {
    /**
     * SendDynamicDialog also fills type 2 (the square) and type 3 (the header row).
     */
    public int type;
    public String id;
    public String title;
    public String description;
    public String avatarUrl;
    public boolean selected;
}
