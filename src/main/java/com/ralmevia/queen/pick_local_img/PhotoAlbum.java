/*
 * Holds one album for the picker: its display name, the photos in it and their count, a cover
 * image given as thumbnailId and path, and whether it is the selected album.
 */
package com.ralmevia.queen.pick_local_img;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.ArrayList;

public class PhotoAlbum implements ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int count;
    public String path;
    public int thumbnailId;
    public String name;
    /**
     * The album dialog's markChosen sets this, leaving only the tapped album true.
     */
    public boolean isChosen = false;
    public ArrayList<PhotoInfo> photoList = new ArrayList<>();

    public PhotoAlbum() {}

    public PhotoAlbum(String name) {
        this.name = name;
    }
}
