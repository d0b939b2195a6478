package com.quavatro.ingkee.network.download;

/**
 * Hears one download. Each event has several names among its callers; the dispatcher calls the
 * first (onStart, onProgress, onFinish, onError) and each passes on to its other names, so a
 * subclass overrides whichever one it uses.
 */
public abstract class DownloadListener {

    /**
     * Calls onStart(url) and then onDownloadStart. An override that skips super stops both.
     */
    public void onStart(DownloadTask task) {
        onStart(task.getUrl());
        onDownloadStart(task);
    }

    public void onStart(String url) {
    }

    public void onDownloadStart(DownloadTask task) {
    }

    public void onProgress(DownloadTask task) {
    }

    /**
     * Passes on to onSuccess and then onDownloadComplete. Overriding a middle name without calling
     * super cuts off the names after it.
     */
    public void onFinish(DownloadTask task) {
        onSuccess(task);
    }

    public void onSuccess(DownloadTask task) {
        onDownloadComplete(task);
    }

    public void onDownloadComplete(DownloadTask task) {
    }

    public void onError(DownloadTask task, String message, Exception e) {
        onFailure(task, message, e);
    }

    public void onFailure(DownloadTask task, String message, Exception e) {
        onDownloadError(task, message, e);
    }

    public void onDownloadError(DownloadTask task, String message, Exception e) {
    }
}
