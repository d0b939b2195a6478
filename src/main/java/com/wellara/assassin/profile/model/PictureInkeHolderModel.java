/*
 * List item that pairs an image URL with the object handed to the ListItem superclass.
 */
package com.wellara.assassin.profile.model;

import com.quavatro.ingkee.base.ui.recycleview.helper.ListItem;
import com.quavatro.ingkee.base.utils.ProguardKeep;

public class PictureInkeHolderModel extends ListItem implements ProguardKeep {
    public String url;

    /**
     * Leaves url null until setUrl is called or the other constructor is used.
     */
    public PictureInkeHolderModel(Object object) {
        super(object);
    }

    public PictureInkeHolderModel(String url, Object object) {
        super(object);
        this.url = url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
