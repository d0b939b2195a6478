/*
 * A button view with sector progress that counts down over five seconds. initViews inflates the
 * layout and sets the progress maximum to 5000. startCountDown runs a CountDownTimer that writes
 * the remaining milliseconds into the progress view and hides it when finished, and
 * onDetachedFromWindow cancels the timer. The counting flag, written by the timer callbacks, backs
 * isCounting.
 */
package com.ralmevia.queen.chat.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.ralmevia.queen.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * HI 按钮，带倒计时进度
 */
public class HIBtnView extends FrameLayout {
    /**
     * Read by the PatchProxy.proxy guards in this class; a supported result returns before the
     * method body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int maxCount = 5;
    private HiSectorView progressView;
    private CountDownTimer countDownTimer;
    /**
     * Set by the first tick and cleared only by onFinish; cancel() does not call onFinish, so
     * after a cancel the flag keeps its last value.
     */
    private boolean counting = false;

    public HIBtnView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public HIBtnView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public HIBtnView(@NonNull final Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1230, new Class[0], Void.class).isSupported) {
            return;
        }
        LayoutInflater.from(getContext()).inflate(R.layout.hi_btn_view, this);
        progressView = (HiSectorView) findViewById(R.id.hi_progress);
        // The maximum of 5000 matches the 5000 ms timer below, so each progress value is the
        // milliseconds still remaining.
        progressView.setMax(5000L);
    }

    public void startCountDown() {

        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1231, new Class[0], Void.class).isSupported) {
            return;
        }
        // Cancelling the previous timer first keeps a restart from leaving two timers writing
        // progress at once.
        if (countDownTimer != null) countDownTimer.cancel();
        progressView.setVisibility(VISIBLE);
        // Ticks are requested every 1 ms and receive the time left, so progress falls from about
        // 5000 toward 0 over five seconds.
        countDownTimer = new CountDownTimer(5000L, 1L) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onTick(long millisUntilFinished) {

                if (PatchProxy.proxy(new Object[]{millisUntilFinished}, this, changeQuickRedirect, false, 1263, new Class[]{Long.class}, Void.class).isSupported) {
                    return;
                }
                // The flag is set here rather than in startCountDown, so isCounting reads false
                // until the first tick arrives.
                counting = true;
                progressView.setProgress(millisUntilFinished);
            }

            @Override
            public void onFinish() {

                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1264, new Class[0], Void.class).isSupported) {
                    return;
                }
                counting = false;
                progressView.setVisibility(GONE);
            }
        };
        countDownTimer.start();
    }

    /**
     * The null check covers calls made before startCountDown has ever run.
     */
    public boolean isCounting() {
        return countDownTimer != null && counting;
    }

    @Override
    public void onDetachedFromWindow() {

        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1232, new Class[0], Void.class).isSupported) {
            return;
        }
        super.onDetachedFromWindow();
        // Cancelling stops the timer callbacks from updating the progress view once it has left
        // the window; counting is not reset here.
        if (countDownTimer != null) countDownTimer.cancel();
    }
}
