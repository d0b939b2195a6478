/*
 * Resend label that counts down. initView shows the retry string in its normal color with the view
 * enabled, and setTime creates a CountDownTimer for the given number of seconds. startCountDown
 * disables the view, greys its color and starts the timer, and each tick then shows the retry
 * string followed by the seconds left. onFinish and resetCountDown both restore the enabled,
 * clickable retry state, and resetCountDown also rebuilds the timer. No counting flag is kept, and
 * startCountDown and resetCountDown do nothing until setTime has run.
 */
package com.ralmevia.queen.login.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.ralmevia.queen.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CountDownTextView extends AppCompatTextView {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Null until setTime runs, so startCountDown and resetCountDown do nothing before that.
     */
    private CountDownTimer timer;
    /**
     * Kept so that resetCountDown can rebuild a timer of the same length.
     */
    private int time;
    public CountDownTextView(Context context) {
        super(context);
        initView();
    }

    public CountDownTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CountDownTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * 初始化View
     */
    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4685, new Class[0], Void.class).isSupported) {
            return;
        }
        if (getContext() == null) {
            return;
        }
        // Starts enabled and showing the retry text, so the view can be used before any countdown
        // has run.
        setText(getContext().getString(R.string.verify_sms_retry));
        setTextColor(getResources().getColor(R.color.verify_sms_retry));
        setEnabled(true);
    }


    /**
     * 设定总秒数
     * @param time
     */
    public void setTime(int time) {
        if (PatchProxy.proxy(new Object[]{time}, this, changeQuickRedirect, false, 4686, new Class[]{Integer.class}, Void.class).isSupported) {
            return;
        }
        this.time = time;
        // Example: setTime(30) gives 30000 ms, and a tick with 12600 ms left shows the retry
        // string, four spaces, then 12s.
        timer = new CountDownTimer(time * 1000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (PatchProxy.proxy(new Object[]{millisUntilFinished}, this, changeQuickRedirect, false, 4690, new Class[]{Long.class}, Void.class).isSupported) {
                    return;
                }
                //每一秒都会调用一次
                CountDownTextView.this.setText(getContext().getString(R.string.verify_sms_retry)+ "    " +millisUntilFinished / 1000 + "s");
                // Only the text and color change per tick; the enabled and clickable flags stay as
                // startCountDown left them.
                CountDownTextView.this.setTextColor(getResources().getColor(R.color.verify_sms_retry_unable));
            }

            @Override
            public void onFinish() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4691, new Class[0], Void.class).isSupported) {
                    return;
                }
                // Turns back on both flags that startCountDown cleared, then restores the normal
                // text and color.
                CountDownTextView.this.setEnabled(true);
                CountDownTextView.this.setClickable(true);
                CountDownTextView.this.setText(getContext().getString(R.string.verify_sms_retry));
                CountDownTextView.this.setTextColor(getResources().getColor(R.color.verify_sms_retry));

            }
        };
    }

    public void startCountDown(){
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4687, new Class[0], Void.class).isSupported) {
            return;
        }
        if(timer != null){
            // Disabling before the timer starts blocks repeat taps; the first tick then replaces
            // the text.
            CountDownTextView.this.setEnabled(false);
            CountDownTextView.this.setTextColor(getResources().getColor(R.color.verify_sms_retry_unable));
            CountDownTextView.this.setClickable(false);
            timer.start();
        }
    }

    public void resetCountDown(){
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4688, new Class[0], Void.class).isSupported) {
            return;
        }
        if(timer != null){
            // Cancelling first means no pending tick can overwrite the restored text and color.
            timer.cancel();
            CountDownTextView.this.setText(getContext().getString(R.string.verify_sms_retry));
            CountDownTextView.this.setTextColor(getResources().getColor(R.color.verify_sms_retry));
            CountDownTextView.this.setEnabled(true);
            CountDownTextView.this.setClickable(true);
            // Rebuilds the timer from the saved seconds, ready for the next startCountDown.
            setTime(time);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4689, new Class[0], Void.class).isSupported) {
            return;
        }
        // Stops pending ticks once detached; the text and enabled state stay as they were.
        if(timer != null){
            timer.cancel();
        }
        super.onDetachedFromWindow();
    }


}
