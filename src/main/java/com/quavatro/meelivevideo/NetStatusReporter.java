/*
 * Samples network transfer rates once per second into QualityAssurance and submits a network
 * status record when asked. start() creates a Timer whose task pushes each SpeedReader sample and,
 * if report() has set the pending flag, submits a second record and notifies the listener.
 * report() submits the first record at once, so each report yields two submissions that share
 * mReportStartTime. The lock guards the pending flag between the caller's thread and the timer
 * thread, and finish() stops the timer and clears the custom parameters.
 */
package com.quavatro.meelivevideo;

import com.wellara.inkenetinspector.InkeNetInspector;
import com.wellara.inkenetinspector.SpeedReader;
import com.quavatro.meelivevideo.quality.QualityAssurance;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class NetStatusReporter {

    private static NetStatusReporter netStatusReporter;

    private Timer mReportTimer = null;

    /**
     * Set by report() and cleared by the next timer tick after it submits; while it is true,
     * further report() calls submit nothing.
     */
    private Boolean mNeedReport = false;

    private Lock mLock = new ReentrantLock();

    /**
     * Seconds since the epoch, taken when report() opens a window; both submissions of that report
     * use it.
     */
    private long mReportStartTime = 0;

    private long mReportEndTime = 0;

    private SpeedReader mNetStatusCollector = new SpeedReader();

    private EventListener mEventListener = null;

    public interface EventListener {
        void onStatusEvent(int status);
    }
    public final static int NetStatus_syncReportSuccess = 0;
    public final static int NetStatus_syncReportFailed  = 1;

    private NetStatusReporter() {
    }

    /**
     * Creates the instance on the first call and enables the inspector library only at that
     * moment.
     */
    public static NetStatusReporter getInstance() {
        if (netStatusReporter == null) {
            netStatusReporter = new NetStatusReporter();
            InkeNetInspector.setLibraryEnable(true);
        }
        return netStatusReporter;
    }

    public void start() {

        // A non-null timer means start() already ran; finish() must null it before start() can run
        // again.
        if (null != mReportTimer) {
            return;
        }

        mNeedReport = false;
        mReportTimer = new Timer();
        // The first tick runs immediately, then one runs every 1000 ms on the timer's own thread.
        mReportTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (mNetStatusCollector != null) {
                    SpeedReader.SpeedResult speedResult = mNetStatusCollector.getSpeed();
                    QualityAssurance.addCustomNetWorkParam(speedResult.otherTxRate, speedResult.otherRxRate, speedResult.mobileTxRate, speedResult.mobileRxRate);

                    mLock.lock();
                    if (mNeedReport) {
                        startReportNetStatusWork(false);
                        mNeedReport = false;
                    }
                    mLock.unlock();
                }
            }
        }, 0, 1000);
    }

    /**
     * Returns false only when start() has not run or finish() has cleared the timer; returns true
     * even when a report was already pending.
     */
    public boolean report() {
        if (null == mReportTimer) {
            return false;
        }

        mLock.lock();
        if (false == mNeedReport) {
            mNeedReport = true;
            mReportStartTime = System.currentTimeMillis() / 1000;
            startReportNetStatusWork(true);
        }
        mLock.unlock();

        return true;

    }

    public void finish() {
        if (mReportTimer != null) {
            mReportTimer.cancel();
            mReportTimer = null;
        }

        mNeedReport = false;
        QualityAssurance.cleanCustomNetWorkparam();

    }

    public void setEventListener(EventListener eventListener) {
        mEventListener = eventListener;
    }

    /**
     * isSync true tags the record with 1 and false with 2; e.g. report() at second 100 and the
     * next tick at second 101 submit (1, 1, 100, 100) then (2, 1, 100, 101). Only the timer path
     * notifies the listener, with NetStatus_syncReportSuccess.
     */
    private void startReportNetStatusWork(boolean isSync) {

        mReportEndTime = System.currentTimeMillis() / 1000;
        QualityAssurance.setCustomNetWorkStatus(isSync ? 1 : 2, 1, mReportStartTime, mReportEndTime);
        QualityAssurance.submitNetWorkStatus();

        if (!isSync) {
            if (mEventListener != null) {
                mEventListener.onStatusEvent(NetStatus_syncReportSuccess);
            }
        }
    }
}
