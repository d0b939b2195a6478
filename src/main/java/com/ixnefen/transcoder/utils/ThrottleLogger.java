/*
 * Counts events and returns true from log once per mInterval calls, recording wall-clock times of
 * the last two true calls so elapsed time and event rate can be read between them.
 */
package com.ixnefen.transcoder.utils;

public class ThrottleLogger {
    private long mLastLogTimeMillis;
    private long mThisLogTimeMillis;

    private final int mInterval;

    private int mOccurs;

    public ThrottleLogger(int interval) {
        mInterval = interval;
        mOccurs = 0;
    }

    public boolean log() {
        mOccurs++;
        // True at counts 1, 31, 61 for interval 30; if those two calls are 2 s apart,
        // averageIntervalValue gives 30 / 2 = 15.
        boolean should = mOccurs % mInterval == 1;
        if (should) {
            mLastLogTimeMillis = mThisLogTimeMillis;
            mThisLogTimeMillis = System.currentTimeMillis();
        }
        return should;
    }

    public void reset() {
        mOccurs = 0;
    }

    public int occurs() {
        return mOccurs;
    }

    public long millisSinceLastLog() {
        return mThisLogTimeMillis - mLastLogTimeMillis;
    }

    public float secondsSinceLastLog() {
        return (mThisLogTimeMillis - mLastLogTimeMillis) / 1000.0f;
    }

    public String averageInterval() {
        return LogUtil.string(averageIntervalValue(), 2);
    }

    public float averageIntervalValue() {
        return (float) mInterval / secondsSinceLastLog();
    }
}
