package com.quavatro.ingkee.network.upload;

import com.quavatro.ingkee.network.http.response.UploadResponse;

/**
 * Hears one upload started through UploadExecutor, on the main thread.
 */
public abstract class UploadStatusListener {

    public void onStart(UploadTask task) {
    }

    public void onStateChanged(UploadTask task) {
    }

    public void onFailure(UploadTask task, String message, Exception e) {
    }

    /**
     * All methods are empty, so a subclass overrides only the events it needs.
     */
    public void onFinish(UploadResponse response) {
    }
}
