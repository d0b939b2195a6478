/*
 * Caps how many tracking records the process sends. Each accepted record goes to Trackers, and the
 * return value tells whether it was sent.
 */
package com.ralmevia.queen.conn.stats;

import com.ralmevia.track.Trackers;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 埋点限制器
 */
public class TrackLimiter {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final AtomicInteger count = new AtomicInteger(0);
    private static final int maxCount = 1000;

    private TrackLimiter() {
    }


    public static boolean track(Object record) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{record}, null, changeQuickRedirect, true, 5601, new Class[]{Object.class}, Boolean.class);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }

        // getAndIncrement returns the old count, and <= lets counts 0 through 1000 pass. So 1001
        // records are sent, every later call returns false, and the static counter is never reset.
        if (count.getAndIncrement() <= maxCount) {
            Trackers.sendTrackData(record);
            return true;
        }
        return false;
    }
}
