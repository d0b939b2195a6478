/*
 * A text view that acts as a resend button. setTime builds a countdown that ticks once per second.
 * start runs it while the view stays inactive and unclickable. On finish the view shows the retry
 * string and becomes active and clickable again. setTime must be called first, because start and
 * reset do nothing without a timer. The counting flag is set on each tick and cleared on finish or
 * reset.
 */
package com.wellara.assassin.login.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.wellara.assassin.R;

public class CountDownBtn extends AppCompatTextView {

    private CountDownTimer countDownTimer;
    private int timeSeconds;

    public boolean isCounting() {
        return counting;
    }

    private boolean counting = false;

    public CountDownBtn(Context context) {
        super(context);
        init();
    }

    public CountDownBtn(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CountDownBtn(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        if (getContext() == null) return;
        setActivated(false);
        setClickable(false);
    }

    public void setTime(int secondTime) {
        timeSeconds = secondTime;
        // Seconds are converted to milliseconds and the tick interval is one second. The shown
        // value truncates, so 59400 ms left displays as 59s.
        countDownTimer = new CountDownTimer(secondTime * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                setText(millisUntilFinished / 1000 + "s");
                setActivated(false);
                setClickable(false);
                counting = true;
            }

            @Override
            public void onFinish() {
                setText(getContext().getString(R.string.verify_sms_retry));
                setActivated(true);
                setClickable(true);
                counting = false;
            }
        };
    }

    public void start() {
        if (countDownTimer != null) {
            setActivated(false);
            setClickable(false);
            countDownTimer.start();
        }

    }

    public void reset() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            counting = false;
            // Cancelling leaves the view showing this fixed literal label, still inactive and
            // unclickable.
            setText("发送验证码");
            setActivated(false);
            setClickable(false);
            // Rebuilds the timer with the stored duration, so a later start counts from the full
            // time again.
            setTime(timeSeconds);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling on detach stops ticks from updating a view that has left the window.
        if (countDownTimer != null) countDownTimer.cancel();
        super.onDetachedFromWindow();
    }
}
