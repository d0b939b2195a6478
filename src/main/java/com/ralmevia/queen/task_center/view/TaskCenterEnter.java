/*
 * A FrameLayout that inflates task_center_enter_layout and keeps wobbling its task_btn_img image.
 * setRunAnim(true) starts an RxJava interval on the io scheduler, and its ticks are observed on
 * the main thread. On each tick a new AnimatorSet swings the image to -20 degrees and back twice,
 * around a pivot at its left edge. stop() clears every timer subscription and cancels the current
 * set; nothing else in this class unsubscribes. setShowTask only toggles the image between VISIBLE
 * and GONE and leaves the timer running.
 */
package com.ralmevia.queen.task_center.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ralmevia.queen.R;
import com.ralmevia.queen.util.ScreenUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class TaskCenterEnter extends FrameLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ImageView taskImage;
    /**
     * Collects every interval subscription started by subscribeTimer, so that stop() can end all
     * of them in one call.
     */
    private CompositeSubscription subscriptions;
    /**
     * Holds only the set from the latest tick, which is the one that stop() cancels.
     */
    private AnimatorSet animatorSet;
    private Context context;

    public TaskCenterEnter(@NonNull Context context) {
        this(context, null);
    }

    public TaskCenterEnter(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TaskCenterEnter(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * Inflates into this view and creates the subscription holder and an initial AnimatorSet;
     * each tick replaces it with a new set.
     */
    private void init() {
        // If the PatchProxy dispatch reports isSupported, the method returns without running its
        // own body; the same guard opens every method below.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 321, new Class[0], Void.class).isSupported) {
            return;
        }
        LayoutInflater.from(getContext()).inflate(R.layout.task_center_enter_layout, this, true);
        taskImage = (ImageView) findViewById(R.id.task_btn_img);
        subscriptions = new CompositeSubscription();
        animatorSet = new AnimatorSet();
    }


    private void subscribeTimer() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 322, new Class[0], Void.class).isSupported) {
            return;
        }
        // The first tick comes after 1000 ms and later ticks every 4000 ms (at 1 s, 5 s, 9 s and
        // so on). Each animation lasts 500 + 500 = 1000 ms, so it ends well before the next tick.
        // onBackpressureDrop discards ticks that the main thread has not taken yet instead of
        // buffering them.
        Subscription subscription = Observable.interval(1000, 4000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> this.onTick(aLong));
        subscriptions.add(subscription);
    }

    /**
     * The tick count is ignored; each emission starts one animation.
     */
    private void onTick(Long i) {
        if (PatchProxy.proxy(new Object[]{i}, this, changeQuickRedirect, false, 328, new Class[]{Long.class}, Void.class).isSupported) {
            return;
        }
        startRotateAnim();
    }

    private void startRotateAnim() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 323, new Class[0], Void.class).isSupported) {
            return;
        }
        // The pivot sits at the image's left edge, 13 dp below its top, converted to pixels for
        // this context, so the image swings about that point.
        taskImage.setPivotX(0);
        taskImage.setPivotY(ScreenUtils.dpToPx(context, 13));
        // Goes from 0 to -20 degrees and back to 0 in 500 ms; a negative View rotation is
        // counter-clockwise.
        ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(taskImage, ROTATION, 0F, -20F, 0F);
        rotationAnimator.setDuration(500);
        ObjectAnimator rotationAnimator2 = ObjectAnimator.ofFloat(taskImage, ROTATION, 0F, -20F, 0F);
        rotationAnimator2.setDuration(500);
        // A new AnimatorSet is allocated each tick so earlier animators are not kept in the set.
        animatorSet = new AnimatorSet();
        // Runs the two identical swings back to back, 1000 ms in all, and each ends at 0 degrees.
        animatorSet.playSequentially(rotationAnimator, rotationAnimator2);
        animatorSet.start();
    }

    /**
     * Sets the angle directly. The next tick's animation starts from 0 and overrides this value.
     */
    public void setRotate(float rotate) {
        if (PatchProxy.proxy(new Object[]{rotate}, this, changeQuickRedirect, false, 324, new Class[]{Float.class}, Void.class).isSupported) {
            return;
        }
        taskImage.setRotation(rotate);
    }

    public void stop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 325, new Class[0], Void.class).isSupported) {
            return;
        }
        // clear() unsubscribes the current timers but keeps the container usable, so a later
        // setRunAnim(true) can add a new one.
        if (subscriptions != null) {
            subscriptions.clear();
        }
        // cancel leaves the image at whatever angle the swing had reached when it was stopped.
        if (animatorSet != null) {
            animatorSet.cancel();
        }
    }

    public void setRunAnim(boolean isRun) {
        if (PatchProxy.proxy(new Object[]{isRun}, this, changeQuickRedirect, false, 326, new Class[]{Boolean.class}, Void.class).isSupported) {
            return;
        }
        // Each true call adds another interval, and all of them run until stop(). A false argument
        // does nothing.
        if (isRun) {
            subscribeTimer();
        }
    }

    public void setShowTask(boolean showTask) {
        if (PatchProxy.proxy(new Object[]{new Boolean(showTask)}, this, changeQuickRedirect, false, 327, new Class[]{Boolean.class}, Void.class).isSupported) {
            return;
        }
        // GONE hides the image and frees its space, but the timer keeps animating it while it is
        // hidden.
        if (showTask) {
            taskImage.setVisibility(VISIBLE);
        } else {
            taskImage.setVisibility(GONE);
        }
    }
}
