package com.quavatro.ingkee.base.ui.touch;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Tells single taps (status 0) from double taps (status 12): a tap is reported as single once the
 * double-tap timeout has passed without a second one.
 */
public class DoubleTapTouchListener implements View.OnTouchListener {
    public static final int SINGLE_CLICK = 0;
    public static final int DOUBLE_CLICK = 12;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnBeautyTouchListener listener;
    private long lastUpTime;

    private final Runnable singleTap = new Runnable() {
        @Override
        public void run() {
            notifyStatus(SINGLE_CLICK);
        }
    };

    public interface OnBeautyTouchListener {
        void onBeautyTouch(int status);
    }

    public void setOnBeautyTouchListener(OnBeautyTouchListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            // Uses the event clock, not wall time, to measure the gap between taps.
            long now = event.getEventTime();
            int timeout = ViewConfiguration.getDoubleTapTimeout();
            // A lastUpTime of 0 means no tap is pending. A double tap resets it, so a third tap
            // starts over.
            if (lastUpTime != 0 && now - lastUpTime <= timeout) {
                handler.removeCallbacks(singleTap);
                lastUpTime = 0;
                notifyStatus(DOUBLE_CLICK);
            } else {
                lastUpTime = now;
                // A second tap within the timeout cancels this. With a 300 ms timeout, ups at 1000
                // and 1250 give one double tap and no single.
                handler.postDelayed(singleTap, timeout);
            }
        }
        // Consumes every touch event, so the view's own click handling never runs.
        return true;
    }

    private void notifyStatus(int status) {
        if (listener != null) {
            listener.onBeautyTouch(status);
        }
    }
}
