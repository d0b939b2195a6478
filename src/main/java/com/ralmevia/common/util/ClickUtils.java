package com.ralmevia.common.util;

import android.os.SystemClock;
import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Repeated taps: a tap on the same view within the interval (500 ms unless given) of its last
 * accepted tap is a fast click and is dropped.
 */
public class ClickUtils {
    private static final long DEFAULT_INTERVAL = 500;
    /**
     * Weak keys: a view nothing else holds drops out of the map; a null view is one shared key.
     */
    private static final Map<View, Long> lastClickTimes = new WeakHashMap<>();

    protected ClickUtils() {
    }

    public static boolean isFastClick(long interval, View view) {
        // elapsedRealtime is unaffected by wall clock changes.
        long now = SystemClock.elapsedRealtime();
        synchronized (lastClickTimes) {
            Long last = lastClickTimes.get(view);
            // A dropped tap does not update the time: taps at 0, 300 and 600 ms drop 300 and
            // accept 600.
            if (last != null && now - last < interval) {
                return true;
            }
            lastClickTimes.put(view, now);
            return false;
        }
    }

    public static boolean isFastDoubleClick(View view) {
        return isFastClick(DEFAULT_INTERVAL, view);
    }

    /**
     * True for a tap to act on, false for a fast repeat.
     */
    public static boolean isCommonClick(View view) {
        return !isFastDoubleClick(view);
    }
}
