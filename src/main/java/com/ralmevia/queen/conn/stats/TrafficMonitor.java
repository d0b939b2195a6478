/*
 * Logs network diagnostics after an error: the stack trace, the network type and connectivity
 * state, then device-wide and app-wide upload and download speeds measured over two seconds.
 * scheduleSpeedReport snapshots the byte counters and schedules logSpeed on the RxJava computation
 * scheduler two seconds later. The shared volatile reporting flag keeps a new measurement from
 * starting until logSpeed has logged and cleared it.
 */
package com.ralmevia.queen.conn.stats;

import android.net.TrafficStats;
import android.os.Process;
import android.util.Log;

import com.ralmevia.queen.util.assertion.Assertions;
import com.quavatro.ingkee.base.utils.AppContextHolder;
import com.quavatro.ingkee.base.utils.android.Networks;
import com.quavatro.ingkee.logger.AppLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import rx.schedulers.Schedulers;

public class TrafficMonitor {
    public static ChangeQuickRedirect changeQuickRedirect;

    private TrafficMonitor() {
    }


    public static void reportError(String tag, Throwable throwable) {
        if (PatchProxy.proxy(new Object[]{tag, throwable}, null, changeQuickRedirect, true, 5597, new Class[]{String.class, Throwable.class}, Void.class).isSupported) {
            return;
        }

        AppLog.info(tag, "发生异常，堆栈:");
        AppLog.info(tag, Log.getStackTraceString(throwable));
        AppLog.info("%s: network type: %s", tag, Networks.getNetworkType());
        AppLog.info("%s: network isConnected Now ? %s", tag, Networks.isConnected());
        AppLog.info("%s: network isAvailable Now ? %s", tag, Networks.isAvailable());

        // This returns at once while the measurement runs in the background, so the next log line
        // is written before the speed lines.
        scheduleSpeedReport();

        AppLog.info("%s: 运行商: %s", tag, com.netease.a.a_2.d(AppContextHolder.getContext()));

    }

    /**
     * Set when a measurement starts and cleared in logSpeed's finally block. It is volatile
     * because it is cleared on a scheduler thread and read by callers.
     */
    private static volatile boolean reporting;


    public static void scheduleSpeedReport() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 5598, new Class[0], Void.class).isSupported) {
            return;
        }

        // A call while a report is pending is ignored, so errors close together share one speed
        // report.
        if (reporting) {
            return;
        }
        reporting = true;

        // These baselines are captured now and passed into the lambda, so the later readings minus
        // them give the bytes moved during the wait.
        long prevTotalRxBytes = TrafficStats.getTotalRxBytes();
        long prevTotalTxBytes = TrafficStats.getTotalTxBytes();
        int uid = Process.myUid();
        long prevUidTxBytes = TrafficStats.getUidTxBytes(uid);
        long prevUidRxBytes = TrafficStats.getUidRxBytes(uid);

        // This must match the 2000 that logSpeed passes to formatSpeed, since the speed is divided
        // by that constant rather than by the measured elapsed time.
        long interval = 2_000;

        Schedulers.computation().createWorker().schedule(
                () -> logSpeed(prevTotalTxBytes, prevTotalRxBytes, uid, prevUidTxBytes, prevUidRxBytes),
                interval, TimeUnit.MILLISECONDS
        );
    }

    private static void logSpeed(long prevTotalTxBytes, long prevTotalRxBytes, int uid, long prevUidTxBytes, long prevUidRxBytes) {
        if (PatchProxy.proxy(new Object[]{new Long(prevTotalTxBytes), new Long(prevTotalRxBytes), new Integer(uid), new Long(prevUidTxBytes), new Long(prevUidRxBytes)}, null, changeQuickRedirect, true, 5600, new Class[]{Long.class, Long.class, Integer.class, Long.class, Long.class}, Void.class).isSupported) {
            return;
        }

        // The finally block clears reporting even if a counter read or a log call throws;
        // otherwise no later report could ever be scheduled.
        try {
            long rxBytes = TrafficStats.getTotalRxBytes();
            AppLog.info("device total upstream speed Now ? %s Kb/s", formatSpeed(TrafficStats.getTotalTxBytes(), prevTotalTxBytes, 2000));
            AppLog.info("device total downstream speed Now ? %s Kb/s", formatSpeed(rxBytes, prevTotalRxBytes, 2000));
            long uidTxBytes = TrafficStats.getUidTxBytes(uid);
            long uidRxBytes = TrafficStats.getUidRxBytes(uid);
            AppLog.info("acme upstream speed now ? %s Kb/s", formatSpeed(uidTxBytes, prevUidTxBytes, 2000));
            AppLog.info("acme downstream speed now ? %s Kb/s", formatSpeed(uidRxBytes, prevUidRxBytes, 2000));
        } finally {
            reporting = false;
            Assertions.assertTrue3(!reporting);
        }
    }

    /**
     * @param currentBytes  x
     * @param prevBytes     y
     * @param deltaTimeInMs z
     * @return v = (x - y) / z / 1.024, in Kb/s
     */
    private static String formatSpeed(long currentBytes, long prevBytes, int deltaTimeInMs) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Long(currentBytes), new Long(prevBytes), new Integer(deltaTimeInMs)}, null, changeQuickRedirect, true, 5599, new Class[]{Long.class, Long.class, Integer.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // The result is bytes per millisecond divided by 1.024. For example, 10240 bytes over 2000
        // ms gives 5.12, and 5.12 / 1.024 = 5.00, which is 5 KiB per second.
        double speed = (double) (currentBytes - prevBytes) / deltaTimeInMs / 1.024;
        // Locale.US keeps a dot as the decimal separator whatever the device locale.
        return String.format(Locale.US, "%.2f", speed);
    }
}
