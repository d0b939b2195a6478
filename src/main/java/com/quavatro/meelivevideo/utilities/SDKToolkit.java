package com.quavatro.meelivevideo.utilities;

import android.content.Context;
import android.util.Log;

/**
 * Process-wide helpers of the video SDK: the application context it was set up with, and its log.
 * Log levels follow android.util.Log (2 verbose ... 6 error).
 */
public final class SDKToolkit {
    private static final String TAG = "MeeliveSDK";
    private static Context sApplicationContext;

    private SDKToolkit() {
    }

    public static void setApplicationContext(Context context) {
        sApplicationContext = context.getApplicationContext();
    }

    public static Context getApplicationContext() {
        return sApplicationContext;
    }

    public static void sdkLogString(int level, String msg) {
        Log.println(level, TAG, msg);
    }
}
