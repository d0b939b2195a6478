package com.ralmevia.queen.base.callback;

/**
 * The choice made in the photo selector: take a photo, pick one from the album, or neither.
 */
public interface OnTakePhotoListener {
    void onTakePhoto();

    void onSelectFromAlbum();

    /**
     * Called when the selector closes with neither choice.
     */
    void onCancel();
}
