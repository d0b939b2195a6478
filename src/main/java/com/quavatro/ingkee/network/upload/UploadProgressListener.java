package com.quavatro.ingkee.network.upload;

import com.quavatro.ingkee.network.http.response.UploadResponse;

/**
 * UploadStatusListener with the names some callers use: onProgress for a state change, onSuccess
 * for the finished response, onError for a failure.
 */
public abstract class UploadProgressListener extends UploadStatusListener {

    /**
     * Each override forwards to a new name. A subclass that overrides onStateChanged, onFinish or
     * onFailure bypasses onProgress, onSuccess or onError.
     */
    @Override
    public void onStateChanged(UploadTask task) {
        onProgress(task);
    }

    @Override
    public void onFinish(UploadResponse response) {
        onSuccess(response);
    }

    @Override
    public void onFailure(UploadTask task, String message, Exception e) {
        onError(task, message, e);
    }

    public void onProgress(UploadTask task) {
    }

    public void onSuccess(UploadResponse response) {
    }

    public void onError(UploadTask task, String message, Exception e) {
    }
}
