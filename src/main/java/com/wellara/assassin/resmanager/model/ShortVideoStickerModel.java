package com.wellara.assassin.resmanager.model;

/**
 * One sticker of the video editor: its image url, and its row type in the sticker list (1 for a
 * divider line).
 */
public class ShortVideoStickerModel {
    /**
     * Row kind in the sticker list; 1 draws a divider line.
     */
    public int type;
    public String url;
}
