package com.wellara.photopicker.event;

/**
 * Posted on the default EventBus when the picker has a photo: its file path and the request type it
 * was picked for.
 */
public class PhotoPickEvent {
    /**
     * path is the photo's file. type is the request type given to processPhoto, e.g. 2036 for no
     * crop.
     */
    public final String path;
    public final int type;

    public PhotoPickEvent(String path, int type) {
        this.path = path;
        this.type = type;
    }
}
