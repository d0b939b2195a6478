package com.ralmevia.queen.util.upload;

/**
 * Result of an upload through UploadManager: the file's url, or the error message.
 */
public interface UploadCallback {
    /**
     * UploadManager calls this only with a non-empty url.
     */
    void onSuccess(String url);

    void onFailure(String message);
}
