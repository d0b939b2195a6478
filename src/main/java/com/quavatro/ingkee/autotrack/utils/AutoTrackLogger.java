package com.quavatro.ingkee.autotrack.utils;

import android.util.Log;

import com.quavatro.ingkee.autotrack.AutoTrackConstants;

/**
 * Logcat output of the auto tracker; debug and info lines only when the config is debuggable.
 */
public final class AutoTrackLogger {
    private static final String TAG = "AutoTrack";

    private AutoTrackLogger() {
    }

    public static void d(String message) {
        // Read on every call, so changing AutoTrackConstants.isDebug takes effect at once.
        if (AutoTrackConstants.isDebug) {
            Log.d(TAG, message);
        }
    }

    public static void i(String message) {
        if (AutoTrackConstants.isDebug) {
            Log.i(TAG, message);
        }
    }

    /**
     * Errors are logged whether or not the config is debuggable.
     */
    public static void e(String message) {
        Log.e(TAG, message);
    }
}
