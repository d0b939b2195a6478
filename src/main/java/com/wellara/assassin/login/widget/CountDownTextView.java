/*
 * A resend-code label with a countdown. setTime builds a timer that ticks once per second. start
 * disables the view and greys its text, and each tick appends the remaining seconds to the retry
 * string. Finish and reset both restore the retry text, its normal colour, and the enabled,
 * clickable state. It keeps no counting flag. setTime must be called first, because start and
 * reset do nothing without a timer.
 */
package com.wellara.assassin.login.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.wellara.assassin.R;

public class CountDownTextView extends AppCompatTextView {

    private CountDownTimer countDownTimer;
    private int timeSeconds;

    public CountDownTextView(Context context) {
        super(context);
        init();
    }

    public CountDownTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CountDownTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        if (getContext() == null) return;
        // Starts enabled, showing the retry text in its normal colour, so it can be tapped before
        // any countdown.
        this.setText(getContext().getString(R.string.verify_sms_retry));
        this.setTextColor(getResources().getColor(R.color.verify_sms_retry));
        setEnabled(true);
    }


    public void setTime(int secondTime) {
        timeSeconds = secondTime;
        countDownTimer = new CountDownTimer(secondTime * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // With 30 seconds set, a tick with 29600 ms left shows the retry string, four
                // spaces, then 29s. The greyed colour is reapplied on every tick.
                setText(getContext().getString(R.string.verify_sms_retry) + "    " + millisUntilFinished / 1000 + "s");
                setTextColor(getResources().getColor(R.color.verify_sms_retry_unable));
            }

            @Override
            public void onFinish() {
                setEnabled(true);
                setClickable(true);
                setText(getContext().getString(R.string.verify_sms_retry));
                setTextColor(getResources().getColor(R.color.verify_sms_retry));
            }
        };
    }

    public void start() {
        if (countDownTimer != null) {
            setEnabled(false);
            setTextColor(getResources().getColor(R.color.verify_sms_retry_unable));
            setClickable(false);
            countDownTimer.start();
        }

    }

    public void reset() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            setText(getContext().getString(R.string.verify_sms_retry));
            setTextColor(getResources().getColor(R.color.verify_sms_retry));
            setEnabled(true);
            setClickable(true);
            // Rebuilds the timer with the stored duration, so the next start runs the full length.
            setTime(timeSeconds);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (countDownTimer != null) countDownTimer.cancel();
        super.onDetachedFromWindow();
    }
}
