/*
 * Computes per-second transmit and receive rates for mobile and non-mobile traffic from the
 * device-wide TrafficStats counters. sampleTraffic reads the counters, derives rates against the
 * last stored sample and then replaces it; getRates copies the stored rates out, so it reflects
 * only the most recent completed sample.
 */
package com.wellara.inkenetinspector;

import android.net.TrafficStats;


public class TrafficMonitor {
    private class TrafficSample {
        long timestampMs;
        long mobileTxBytes;
        long mobileRxBytes;
        long otherTxBytes;
        long otherRxBytes;
        long mobileTxRate;
        long mobileRxRate;
        long otherTxRate;
        long otherRxRate;
    }
    /**
     * Set once any counter reports UNSUPPORTED; later samples then return 0 at once and the rates
     * stay as they were.
     */
    private boolean unsupported = false;
    private TrafficSample sample = new TrafficSample();


    public TrafficMonitor() {
        // A zero timestamp makes the first interval huge, so the first sample yields zero rates
        // and returns -1 while setting the baseline.
        sample.timestampMs = 0;
        sample.mobileTxBytes = 0;
        sample.mobileRxBytes = 0;
        sample.otherTxBytes = 0;
        sample.otherRxBytes = 0;
        sample.mobileTxRate = 0;
        sample.mobileRxRate = 0;
        sample.otherTxRate = 0;
        sample.otherRxRate = 0;
    }


    public int sampleTraffic() {
        int result = 0;
        if (unsupported)
            return result;
        long now = System.currentTimeMillis();
        long timeInterval = now - sample.timestampMs;
        // Too soon: returns -1 without touching the baseline, so the next call still measures from
        // the earlier sample.
        if (timeInterval < 860) {
            return -1;
        }

        long totalTxBytes = TrafficStats.getTotalTxBytes();
        long totalRxBytes = TrafficStats.getTotalRxBytes();
        long mobileTxBytes = TrafficStats.getMobileTxBytes();
        long mobileRxBytes = TrafficStats.getMobileRxBytes();
        if (totalTxBytes == TrafficStats.UNSUPPORTED
                || totalRxBytes == TrafficStats.UNSUPPORTED
                || mobileTxBytes == TrafficStats.UNSUPPORTED
                || mobileRxBytes == TrafficStats.UNSUPPORTED) {
            unsupported = true;
            return result;
        }

        // Non-mobile traffic is the total minus the mobile share.
        long otherTxBytes = totalTxBytes - mobileTxBytes;
        long otherRxBytes = totalRxBytes - mobileRxBytes;

        // Rates in KiB/s since the previous sample; a stale sample gives zero.
        if (timeInterval < 3200) {
            // E.g. 1,048,576 new bytes over 2000 ms gives 1048576 * 1000 / 2000 / 1024 = 512.
            sample.mobileTxRate = (mobileTxBytes - sample.mobileTxBytes) * 1000 / timeInterval / 1024;
            sample.mobileRxRate = (mobileRxBytes - sample.mobileRxBytes) * 1000 / timeInterval / 1024;
            sample.otherTxRate = (otherTxBytes - sample.otherTxBytes) * 1000 / timeInterval / 1024;
            sample.otherRxRate = (otherRxBytes - sample.otherRxBytes) * 1000 / timeInterval / 1024;
        } else {
            sample.mobileTxRate = 0;
            sample.mobileRxRate = 0;
            sample.otherTxRate = 0;
            sample.otherRxRate = 0;
        }

        // The baseline moves even after a stale interval, so the following call measures from now.
        sample.timestampMs = now;
        sample.mobileTxBytes = mobileTxBytes;
        sample.mobileRxBytes = mobileRxBytes;
        sample.otherTxBytes = otherTxBytes;
        sample.otherRxBytes = otherRxBytes;

        if (timeInterval <= 3200) {
            result = 0;
        } else {
            result = -1;
        }

        return result;
    }


    public SpeedRates getRates() {
        SpeedRates obj = new SpeedRates();
        // Narrowed to int for the public result.
        obj.otherTxRate = (int)sample.otherTxRate;
        obj.otherRxRate = (int)sample.otherRxRate;
        obj.mobileTxRate = (int)sample.mobileTxRate;
        obj.mobileRxRate = (int)sample.mobileRxRate;
        return obj;
    }


    public class SpeedRates {
        public int otherTxRate;
        public int otherRxRate;
        public int mobileTxRate;
        public int mobileRxRate;
    }

}
