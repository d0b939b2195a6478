package com.webank.mbank.wecamera.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs camera callbacks on the main thread.
 */
public final class ThreadUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ThreadUtils() {
    }

    public static void runOnMainThread(Runnable runnable) {
        // On the main thread the runnable runs at once, before this method returns. On any other
        // thread it is queued and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }
}
