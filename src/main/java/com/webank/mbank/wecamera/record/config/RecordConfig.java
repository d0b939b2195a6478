package com.webank.mbank.wecamera.record.config;

import com.webank.mbank.wecamera.record.RecordListener;

/**
 * Options of one recording: its listener and the time after which it stops by itself (0 = never).
 */
public class RecordConfig {
    private RecordListener listener;
    /**
     * Stays 0 unless it is set, and 0 is the never-stop value.
     */
    private long autoStopMs;

    public RecordListener getListener() {
        return listener;
    }

    /**
     * Each setter returns this, so the options can be chained in one expression.
     */
    public RecordConfig setListener(RecordListener listener) {
        this.listener = listener;
        return this;
    }

    public long getAutoStopMs() {
        return autoStopMs;
    }

    public RecordConfig setAutoStopMs(long autoStopMs) {
        this.autoStopMs = autoStopMs;
        return this;
    }
}
