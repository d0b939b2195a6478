package com.quavatro.meelivevideo.zego.util;

import android.util.Log;

/**
 * Log of the Zego glue.
 */
public final class ZegoLog {
    /**
     * Every message goes out at error level under this one tag.
     */
    private static final String TAG = "ZegoSaber";

    private ZegoLog() {
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
