package sensetime.util;

import android.util.Log;

/**
 * Log of the SenseTime effects, under one tag.
 */
public final class STLog {
    /**
     * One tag lets logcat filter all effect messages together.
     */
    private static final String TAG = "SenseTime";

    private STLog() {
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
