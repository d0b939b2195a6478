/*
 * Mutable record of one upload: its request, tag, URL copied from the request, progress counters,
 * speed, state, the UploadAsyncTask running it and its callback. UploadManager fills it on submit,
 * UploadAsyncTask updates counters and state from its worker thread, and UploadHandler resets the
 * state from each message before dispatching. None of the accessors are synchronized.
 */
package com.quavatro.ingkee.network.upload;

import com.quavatro.ingkee.network.http.request.BaseRequest;

public class UploadTask {
    private String url;
    private String taskTag;
    private float progress;
    private long totalBytes;
    private long uploadedBytes;
    private long speed;
    private int state;
    private BaseRequest request;
    private UploadAsyncTask asyncTask;
    private UploadListener callback;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTaskTag() {
        return taskTag;
    }

    public void setTaskTag(String taskTag) {
        this.taskTag = taskTag;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    public long getUploadedBytes() {
        return uploadedBytes;
    }

    public void setUploadedBytes(long uploadedBytes) {
        this.uploadedBytes = uploadedBytes;
    }

    public long getSpeed() {
        return speed;
    }

    public void setSpeed(long speed) {
        this.speed = speed;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public BaseRequest getRequest() {
        return request;
    }

    public void setRequest(BaseRequest request) {
        this.request = request;
        // The URL is copied from the request at this moment, so later changes to the request's URL
        // are not reflected. A null request throws NullPointerException here.
        setUrl(request.getUrl());
    }

    /**
     * setTaskTag, setRequest and getRequest under the names some callers use, for requests they
     * run themselves.
     */
    public void setFileName(String fileName) {
        setTaskTag(fileName);
    }

    public void setAsyncTask(BaseRequest request) {
        setRequest(request);
    }

    public BaseRequest getResponse() {
        return getRequest();
    }

    public UploadAsyncTask getAsyncTask() {
        return asyncTask;
    }

    public void setAsyncTask(UploadAsyncTask asyncTask) {
        this.asyncTask = asyncTask;
    }

    public UploadListener getCallback() {
        return callback;
    }

    public void setCallback(UploadListener callback) {
        this.callback = callback;
    }

    public void clearCallback() {
        this.callback = null;
    }

    /**
     * Two tasks are equal when their URLs match, regardless of tag, state or request, so list
     * lookups such as contains treat uploads to the same URL as one. This task's URL must be
     * non-null.
     */
    @Override
    public boolean equals(Object o) {
        if (o != null && o instanceof UploadTask) {
            UploadTask ut = (UploadTask) o;
            return getUrl().equals(ut.getUrl());
        } else {
            return false;
        }

    }
}
