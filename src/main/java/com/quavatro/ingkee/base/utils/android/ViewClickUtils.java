package com.quavatro.ingkee.base.utils.android;

import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Drops repeated taps: a click on the same view within 500 ms of the last one counts as a fast
 * double click.
 */
public class ViewClickUtils {
    public static final long MIN_CLICK_INTERVAL = 500;

    /**
     * Weak keys let a discarded view be garbage-collected without ever being removed here.
     */
    private static final Map<View, Long> lastClickTimes = new WeakHashMap<>();

    protected ViewClickUtils() {
    }

    public static boolean isFastDoubleClick(View view) {
        // elapsedRealtime ignores changes to the wall clock, so setting the time cannot block or
        // allow taps.
        long now = android.os.SystemClock.elapsedRealtime();
        synchronized (lastClickTimes) {
            Long last = lastClickTimes.get(view);
            // A rejected tap does not reset the time: taps at 0, 300 and 600 ms are accepted,
            // rejected and accepted.
            if (last != null && now - last < MIN_CLICK_INTERVAL) {
                return true;
            }
            lastClickTimes.put(view, now);
            return false;
        }
    }

    public static boolean isFastClick(View view) {
        return isFastDoubleClick(view);
    }

    public static boolean isValidClick(View view) {
        return !isFastDoubleClick(view);
    }

    public static boolean isClickValid(View view) {
        return isValidClick(view);
    }

    public static boolean canClick(View view) {
        return isValidClick(view);
    }
}
