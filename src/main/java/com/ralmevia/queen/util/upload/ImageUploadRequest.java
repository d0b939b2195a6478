package com.ralmevia.queen.util.upload;

/**
 * One local file to upload.
 */
public class ImageUploadRequest {
    /**
     * This is the path of the local file; the constructor does not check it.
     */
    public String filePath;

    public ImageUploadRequest(String filePath) {
        this.filePath = filePath;
    }
}
