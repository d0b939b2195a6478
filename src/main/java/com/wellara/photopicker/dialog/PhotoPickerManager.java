package com.wellara.photopicker.dialog;

import com.facebook.drawee.backends.pipeline.Fresco;

/**
 * Frees what the picker's thumbnail grid holds once the picker closes.
 */
public class PhotoPickerManager {
    private static final PhotoPickerManager instance = new PhotoPickerManager();

    private PhotoPickerManager() {
    }

    public static PhotoPickerManager getInstance() {
        return instance;
    }

    /**
     * Drops the decoded thumbnails from memory.
     */
    public void release() {
        // The pipeline is touched only when Fresco was initialized. Only memory caches are
        // cleared; disk caches stay.
        if (Fresco.hasBeenInitialized()) {
            Fresco.getImagePipeline().clearMemoryCaches();
        }
    }
}
