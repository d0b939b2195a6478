package com.quavatro.ingkee.log.upload.manager;

/**
 * Who the logs being uploaded belong to.
 */
public class LogUploadConfig {
    private static final LogUploadConfig INSTANCE = new LogUploadConfig();

    /**
     * Starts as empty text. It is volatile so an upload thread sees the latest setUid.
     */
    private volatile String uid = "";

    public static LogUploadConfig getInstance() {
        return INSTANCE;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
