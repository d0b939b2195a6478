package com.quavatro.ingkee.autotrack;

public final class AutoTrackConstants {
    /**
     * Empty until set. Volatile, so a value written on one thread is seen on the others.
     */
    public static volatile String AUTO_TRACK_UPLOAD_URL = "";
    public static volatile boolean isDebug;
    /** Seconds between retries of failed events when the config gives none. */
    public static final int DEFAULT_RETRY_INTERVAL = 30;
    /** Failed events kept for retry; the oldest go first. */
    public static final int MAX_COUNT_RETAIN_IN_QUEUE = 500;

    private AutoTrackConstants() {
    }
}
