package com.quavatro.ingkee.network.download;

/**
 * State and progress of one download.
 */
public class DownloadTask {
    public static final int STATE_QUEUED = 0;
    public static final int STATE_STARTED = 1;
    public static final int STATE_DOWNLOADING = 2;
    public static final int STATE_FAILED = 3;
    public static final int STATE_FINISHED = 4;

    private final String url;
    private final String filePath;
    private final String fileName;
    /**
     * volatile because the IO thread writes these fields while other threads read them.
     */
    private volatile int state = STATE_QUEUED;
    private volatile long downloadedBytes;
    private volatile long totalBytes;

    DownloadTask(String url, String filePath, String fileName) {
        this.url = url;
        this.filePath = filePath;
        this.fileName = fileName;
    }

    public String getUrl() {
        return url;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public int getState() {
        return state;
    }

    /**
     * Same value as getState.
     */
    public int getStatus() {
        return state;
    }

    void setState(int state) {
        this.state = state;
    }

    public long getDownloadedBytes() {
        return downloadedBytes;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    void setBytes(long downloaded, long total) {
        this.downloadedBytes = downloaded;
        this.totalBytes = total;
    }

    /**
     * Downloaded share, 0 to 1; 0 while the length is unknown.
     */
    public float getProgress() {
        // The float multiply avoids integer division. For example, 512 of 2048 bytes gives 0.25.
        return totalBytes > 0 ? downloadedBytes * 1.0f / totalBytes : 0f;
    }
}
