package com.wellara.assassin.videorecord.manager;

import android.graphics.Bitmap;

/**
 * The photo the recorder took, held for the editor that opens after it.
 */
public class PhotoManager {
    private static final PhotoManager INSTANCE = new PhotoManager();

    /**
     * Kept until replaced or set to null. It is never recycled here, so its memory stays held.
     */
    private Bitmap bitmap;

    public static PhotoManager getInstance() {
        return INSTANCE;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
