/*
 * A full-overlay countdown card. setQuickSwipeLimitEntity copies an entity's title, content and
 * countdown seconds into the inflated layout, then runs a CountDownTimer that refreshes a seconds
 * label and an arc progress on every tick and calls the registered CountDownListener when time
 * runs out. Detaching from the window also runs that finish path before cancelling the timer, so
 * the listener hears of the end either way. All touch events are swallowed by the card.
 */
package com.ralmevia.queen.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralmevia.fresco.FrescoImageLoader;
import com.ralmevia.queen.R;
import com.ralmevia.queen.base.widget.ArcProgress;
import com.ralmevia.queen.entity.QuickSwipeLimitEntity;

import rx.subscriptions.CompositeSubscription;

public class QuickSwipeLimitView extends FrameLayout{
    private static final String TAG = "QuickSwipLimitView";
    private SimpleDraweeView portrait;
    private ArcProgress countDownProgress;
    private TextView countDownText;
    private TextView titleText;
    private TextView contentText;
    private QuickSwipeLimitEntity entity;
    private CompositeSubscription subscriptions = new CompositeSubscription();
    private CountDownTimer countDownTimer;
    private CountDownListener countDownListener;

    public QuickSwipeLimitView(@NonNull Context context) {
        super(context);
        initView();
    }

    public QuickSwipeLimitView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public QuickSwipeLimitView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.quick_swipe_layout, this, true);
        portrait = (SimpleDraweeView)findViewById(R.id.user_portrait);
        countDownProgress = (ArcProgress)findViewById(R.id.count_down_progress);
        countDownText = (TextView)findViewById(R.id.count_down_tv);
        titleText = (TextView)findViewById(R.id.title_tv);
        contentText = (TextView)findViewById(R.id.content_tv);
        FrescoImageLoader.setResourceImage(portrait, R.drawable.quick_swipe_icon);

    }

    /**
     * The entity is stored before binding; passing null keeps the field null, and bindEntity then
     * returns without touching the views or starting a timer.
     */
    public void setQuickSwipeLimitEntity(QuickSwipeLimitEntity entity) {
        this.entity = entity;
        bindEntity();
    }

    private void bindEntity() {
        if (this.entity == null) {
            return;
        }

        titleText.setText(entity.title);
        contentText.setText(entity.content);
        countDownText.setText(String.valueOf(entity.countdown_time));
        // Progress is kept in milliseconds so onTick's leftTime can be passed straight to
        // setProgress; for a countdown_time of 5, both the max and the starting progress are 5000.
        countDownProgress.setMax(entity.countdown_time * 1000);
        countDownProgress.setProgress(entity.countdown_time * 1000);

        // The requested tick interval is 1 ms, so the label and arc are refreshed as often as the
        // timer can deliver ticks.
        countDownTimer = new CountDownTimer(entity.countdown_time * 1000, 1) {
            @Override
            public void onTick(long leftTime) {
                Log.i(TAG, "onCountDownCallback: " + leftTime);
                // Shows whole seconds rounded up: a leftTime of 2500 gives 2 + 1 = 3 and 999 gives
                // 1, so the label reaches 1 rather than 0 before onFinish.
                countDownText.setText(String.valueOf(leftTime / 1000 + 1));
                countDownProgress.setProgress(leftTime);
            }

            @Override
            public void onFinish() {
                // The listener is read at finish time, so it may be set either before or after the
                // entity.
                if (countDownListener != null) {
                    countDownListener.onCountDownFinish();
                }

            }
        };

        countDownTimer.start();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (subscriptions != null) {
            subscriptions.clear();
        }

        // onFinish is invoked directly here, so a listener gets onCountDownFinish when the view is
        // detached mid-countdown; cancel then stops any further ticks.
        if (countDownTimer != null) {
            countDownTimer.onFinish();
            countDownTimer.cancel();
        }

    }

    public void setQuickCountDownListener(CountDownListener listener) {
        countDownListener = listener;

    }

    public interface CountDownListener {
        void onCountDownFinish();
    }

    // Consume all touches so they don't reach the views underneath
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}
