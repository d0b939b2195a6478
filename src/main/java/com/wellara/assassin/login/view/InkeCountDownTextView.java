/*
 * A label that also serves as the resend button. When idle it shows the get-code text on a
 * background. When clicked it disables itself, drops the background and counts down once a second.
 * setTime must be called first, because startCountDown and resetCountDown do nothing while no
 * timer exists. When a countdown ends, the label returns to its idle look and a new 60-second
 * timer is built for the next click.
 */
package com.wellara.assassin.login.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.wellara.assassin.R;

public class InkeCountDownTextView extends AppCompatTextView {

    private CountDownTimer timer;
    private int seconds;

    public InkeCountDownTextView(Context context) {
        super(context);
        initView();
    }

    public InkeCountDownTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public InkeCountDownTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setText(R.string.login_verify_get);
        setTextSize(13);
        setTextColor(getResources().getColor(R.color.white));
        setEnabled(true);
        setBackgroundResource(R.drawable.verify_count_down_bg);
    }

    public void setTime(int seconds) {
        this.seconds = seconds;
        // The length is seconds times 1000 ms with a tick each second. onTick shows whole seconds
        // by integer division, so 59400 ms left shows 59.
        timer = new CountDownTimer(seconds * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                setTextColor(getResources().getColor(R.color.white));
                setText(millisUntilFinished / 1000 + " " + getResources().getString(R.string.login_verify_second));
            }

            @Override
            public void onFinish() {
                // This fixes every later run at 60 seconds, whatever length setTime first got. For
                // example, setTime(45) gives 45 seconds first and then 60 seconds after each later
                // click.
                InkeCountDownTextView.this.seconds = 60;
                resetCountDown();
                setEnabled(true);
                setClickable(true);
                setBackgroundResource(R.drawable.verify_count_down_bg);
                setTextSize(13);
                setText(R.string.login_verify_get);
                setTextColor(getResources().getColor(R.color.white));
            }
        };
    }

    @Override
    public boolean performClick() {
        // The countdown starts before the superclass calls any click listener, so the listener
        // already sees the label disabled.
        startCountDown();
        return super.performClick();
    }

    private void startCountDown() {
        if (timer != null) {
            setEnabled(false);
            setClickable(false);
            setTextSize(15);
            setPadding(0, 0, 0, 0);
            setBackgroundResource(0);
            timer.start();
        }
    }

    public void resetCountDown() {
        if (timer != null) {
            timer.cancel();
            setTextSize(13);
            setText(R.string.login_verify_get);
            setEnabled(true);
            setClickable(true);
            setBackgroundResource(R.drawable.verify_count_down_bg);
            // The timer is rebuilt so that the next click starts a full countdown instead of
            // reusing the cancelled timer.
            setTime(seconds);
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        if (timer != null) {
            // Cancelling here stops the ticks from updating the label after it has left the
            // window.
            timer.cancel();
        }
        super.onDetachedFromWindow();
    }
}
