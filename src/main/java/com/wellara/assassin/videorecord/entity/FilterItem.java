package com.wellara.assassin.videorecord.entity;

/**
 * One filter of the recorder: its name and icon.
 */
public class FilterItem {
    public String name;
    /**
     * Resource id of the icon. selected marks the filter in use.
     */
    public int iconRes;
    public boolean selected;
}
