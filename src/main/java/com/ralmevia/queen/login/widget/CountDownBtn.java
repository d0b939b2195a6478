/*
 * Text view that works as a resend button. setTime builds a CountDownTimer for the given number of
 * seconds and startCountDown runs it. While it runs, the label shows the seconds left and the view
 * is neither activated nor clickable. On finish, the label switches to the retry string and the
 * view becomes activated and clickable. startCountDown and resetCountDown do nothing until setTime
 * has run. resetCountDown cancels the timer, restores the initial label and rebuilds the timer
 * from the stored seconds.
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

//自定义Button
public class CountDownBtn extends android.support.v7.widget.AppCompatTextView {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Null until setTime runs; startCountDown and resetCountDown both check it.
     */
    private CountDownTimer timer;
    /**
     * Stored so that resetCountDown can rebuild a timer of the same length.
     */
    private int time;
    /**
     * Set to true on each tick and false on finish or reset; startCountDown does not set it, so it
     * reads false until the first tick has run.
     */
    private boolean counting = false;
    public CountDownBtn(Context context) {
        super(context);
        initView();
    }

    public CountDownBtn(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CountDownBtn(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * 初始化View
     */
    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4680, new Class[0], Void.class).isSupported) {
            return;
        }
        if (getContext() == null) {
            return;
        }

        // Starts inactive and not clickable; in this class only onFinish turns both on.
        setActivated(false);
        setClickable(false);
    }

    
    /**
     * 设定总秒数
     * @param time
     */
    public void setTime(int time) {
        if (PatchProxy.proxy(new Object[]{time}, this, changeQuickRedirect, false, 4681, new Class[]{Integer.class}, Void.class).isSupported) {
            return;
        }
        this.time = time;
        // Example: setTime(60) gives 60000 ms with 1000 ms ticks, and a tick with 59400 ms left
        // shows 59s because the division truncates.
        timer = new CountDownTimer(time * 1000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (PatchProxy.proxy(new Object[]{millisUntilFinished}, this, changeQuickRedirect, false, 4678, new Class[]{Long.class}, Void.class).isSupported) {
                    return;
                }
                //每一秒都会调用一次
                CountDownBtn.this.setText(millisUntilFinished / 1000 + "s");
                // Each tick applies the disabled state again, so the view stays off for the whole
                // countdown even if something enabled it in between.
                setActivated(false);
                setClickable(false);
                counting = true;
            }

            @Override
            public void onFinish() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4679, new Class[0], Void.class).isSupported) {
                    return;
                }
                // onFinish runs after the last tick, so the retry label replaces the final seconds
                // text.
                CountDownBtn.this.setText(getContext().getString(R.string.verify_sms_retry));
                setActivated(true);
                setClickable(true);
                counting = false;
            }
        };
    }

    public void startCountDown() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4682, new Class[0], Void.class).isSupported) {
            return;
        }
        // Disables the view before starting, so it cannot be tapped again during the countdown.
        if (timer != null) {
            setActivated(false);
            setClickable(false);
            timer.start();
        }
    }

    public void resetCountDown() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4683, new Class[0], Void.class).isSupported) {
            return;
        }
        if (timer != null) {
            // counting is cleared so isCounting reports false after a reset.
            timer.cancel();
            counting = false;
            // Shows the fixed initial label and leaves the view inactive and not clickable, the
            // same state as after initView.
            CountDownBtn.this.setText("发送验码");
            setActivated(false);
            setClickable(false);
            // Builds a new timer from the stored seconds, so the next startCountDown counts the
            // full time again.
            setTime(time);
        }
    }

    public boolean isCounting(){
        return counting;
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4684, new Class[0], Void.class).isSupported) {
            return;
        }
        // Cancelling on detach stops ticks from reaching a view that is no longer shown; the timer
        // object is kept, and a later startCountDown can still run it.
        if(timer != null){
            timer.cancel();
        }
        super.onDetachedFromWindow();
    }


}
