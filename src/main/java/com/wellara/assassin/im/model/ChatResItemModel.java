package com.wellara.assassin.im.model;

/**
 * One cell of the input panels: type 11 is an emoji (index into AndroidEmoji's table, or the
 * delete key), 12 a GIF and 13 a sticker (url).
 */
public class ChatResItemModel {
    public int type;
    public int index;
    public boolean isDelete;
    public String url;

    /**
     * Only the type is set; index stays 0, isDelete false and url null.
     */
    public ChatResItemModel(int type) {
        this.type = type;
    }

    /**
     * The constructor of emoji cells; isDelete marks the delete key.
     */
    public ChatResItemModel(int type, int index, boolean isDelete) {
        this.type = type;
        this.index = index;
        this.isDelete = isDelete;
    }
}
