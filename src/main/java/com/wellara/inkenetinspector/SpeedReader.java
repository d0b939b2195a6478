/*
 * Takes a fresh traffic sample on each getSpeed call and copies the resulting KiB/s rates into a
 * result object, which stays zero if no monitor exists.
 */
package com.wellara.inkenetinspector;

public class SpeedReader {
    private TrafficMonitor monitor = new TrafficMonitor();

    public SpeedReader() {

    }


    public SpeedResult getSpeed() {
        SpeedResult ret = new SpeedResult();
        ret.otherRxRate = 0;
        ret.otherTxRate = 0;
        ret.mobileTxRate = 0;
        ret.mobileRxRate = 0;
        if (monitor == null)
            return ret;
        // The first call measures against a zero baseline timestamp, so it returns all zeros; a
        // call within 860 ms repeats the previous rates.
        monitor.sampleTraffic();
        TrafficMonitor.SpeedRates rate = monitor.getRates();
        ret.otherRxRate = rate.otherRxRate;
        ret.otherTxRate = rate.otherTxRate;
        ret.mobileTxRate = rate.mobileTxRate;
        ret.mobileRxRate = rate.mobileRxRate;
        return ret;
    }

    public class SpeedResult {
        public int otherTxRate;
        public int otherRxRate;
        public int mobileTxRate;
        public int mobileRxRate;
    }

}
