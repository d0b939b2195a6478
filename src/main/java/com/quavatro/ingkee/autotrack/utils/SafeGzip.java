package com.quavatro.ingkee.autotrack.utils;

import com.quavatro.ingkee.base.utils.l.GzipUtils;

public final class SafeGzip {

    private SafeGzip() {
    }

    /**
     * The bytes gzip-compressed, or null when compressing fails.
     */
    public static byte[] gzip(byte[] bytes) {
        // Any exception is logged and swallowed, so callers must check the result for null.
        try {
            return GzipUtils.compress(bytes);
        } catch (Exception e) {
            AutoTrackLogger.e("gzip failed: " + e);
            return null;
        }
    }
}
