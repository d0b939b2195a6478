/*
 * A text button that counts down once clicked. setTime builds a CountDownTimer, performClick
 * disables the view and starts that timer, onTick shows the remaining seconds, and onFinish
 * restores the enabled look and the first label. Without an earlier setTime, a click runs no
 * countdown.
 */
package com.quavatro.ingkee.base.ui.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.quavatro.ingkee.base.ui.R;

public class InkeCountDownTextView extends TextView {
    private CountDownTimer countDownTimer;
    private int duration;

    public InkeCountDownTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initView();
    }

    public InkeCountDownTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.initView();
    }

    public InkeCountDownTextView(Context context) {
        super(context);
        this.initView();
    }

    private void initView() {
        this.setText("获取验证码");
        this.setEnabled(true);
        this.setBackgroundResource(R.drawable.bg_btn_count_down);
    }

    @Override
    public boolean performClick() {
        // The countdown starts before the listeners run, so an OnClickListener already sees the
        // view disabled.
        this.startCountDown();
        return super.performClick();
    }

    @Override
    protected void onDetachedFromWindow() {
        if(this.countDownTimer != null) {
            // Stops pending ticks so that no callback updates the text of a view that has left the
            // window.
            this.countDownTimer.cancel();
        }

        super.onDetachedFromWindow();
    }

    public void setTime(int seconds) {
        this.duration = seconds;
        // Example: setTime(60) gives a 60000 ms timer ticking every 1000 ms; a tick with 58950 ms
        // left shows 58s, since integer division drops the fraction.
        this.countDownTimer = new CountDownTimer(this.duration * 1000, 1000) {
            @Override
            public void onFinish() {
                InkeCountDownTextView.this.setEnabled(true);
                InkeCountDownTextView.this.setClickable(true);
                InkeCountDownTextView.this.setBackgroundResource(R.drawable.bg_btn_count_down);
                InkeCountDownTextView.this.setText("获取验证码");
            }

            @Override
            public void onTick(long millisUntilFinished) {
                InkeCountDownTextView.this.setText(millisUntilFinished / 1000 + "s");
            }
        };
    }

    private void startCountDown() {
        if(this.countDownTimer != null) {
            this.setEnabled(false);
            this.setClickable(false);
            this.setBackgroundResource(R.drawable.btn_count_down_disable);
            this.countDownTimer.start();
        }
    }
}
