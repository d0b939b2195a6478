/*
 * Shows a user's avatar while two springs play: SpringScaler scales the avatar view, and a second
 * spring drives the cover view's scale through a listener. When the cover spring comes to rest,
 * dismissWorker closes the dialog 500 ms later and posts the event. The dialog runs once per
 * creation, and onDestroy unsubscribes the worker so no pending close runs afterwards.
 */
package com.wellara.assassin.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.wellara.assassin.R;
import com.ralmevia.queen.base.SpringScaler;
import com.ralmevia.queen.event.LikeEvent2;
import com.ralmevia.common.util.ImageLoader;
import com.quavatro.ingkee.logger.Logger;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

/**
 * Shows the reported user's avatar with a spring animation, then dismisses itself and posts a
 * LikeEvent2 carrying reportId.
 */
public class ReportResultDialog extends DialogFragment {
    /**
     * newInstance sets these as plain fields, not in the arguments Bundle, so a fragment rebuilt
     * by the system starts with a null avatarUrl and a reportId of 0.
     */
    public String avatarUrl;
    public int reportId;
    private SimpleDraweeView avatarView;
    private SimpleDraweeView coverView;
    /**
     * Runs the dismissal 500 ms after the cover spring rests; unsubscribed at destroy, so a
     * dismissal still due then, or scheduled by a spring that rests later, never runs.
     */
    private final Scheduler.Worker dismissWorker = AndroidSchedulers.mainThread().createWorker();


    public static ReportResultDialog newInstance(String avatarUrl, int id) {
        ReportResultDialog dialog = new ReportResultDialog();
        dialog.avatarUrl = avatarUrl;
        dialog.reportId = id;
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no frame, the layout alone fills the dialog window.
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_report_result, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A transparent window background keeps the theme's own background from showing around the
        // layout.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        avatarView = (SimpleDraweeView) view.findViewById(R.id.report_user_avatar);
        coverView = (SimpleDraweeView) view.findViewById(R.id.report_cover);
        // Runs only after both views are found, because the animation loads into avatarView and
        // scales coverView.
        startAnimation();
    }

    private void startAnimation() {
        // default_head stands in the avatar view when the URL yields no image.
        ImageLoader.load(avatarUrl, avatarView, R.drawable.default_head);
        SpringScaler.springScaleView(avatarView, 10.0, 25.0, 1.2, 1.0);
        // This spring is separate from the avatar's, and only its listener schedules the close, so
        // the dialog closes on the cover spring's timing.
        SpringScaler.springWithOrigami(10.0, 25.0, 2.0, 1.0, new SimpleSpringListener() {
            @Override
            public void onSpringUpdate(Spring spring) {
                // The same value goes to both axes, so the cover scales evenly; a value of 1.5
                // draws it at 150% of its size.
                float scaleValueSpring = (float) spring.getCurrentValue();
                Logger.log("SpringSystem", scaleValueSpring);
                coverView.setScaleX(scaleValueSpring);
                coverView.setScaleY(scaleValueSpring);
            }

            @Override
            public void onSpringActivate(Spring spring) {
                super.onSpringActivate(spring);
            }

            @Override
            public void onSpringAtRest(Spring spring) {
                super.onSpringAtRest(spring);
                // The dialog stays at rest for 500 ms before it closes, so the final frame remains
                // visible. The app may go to the background meanwhile, after the state was saved.
                dismissWorker.schedule(new Action0() {
                    @Override
                    public void call() {
                        ReportResultDialog.this.dismissAllowingStateLoss();
                        // Posted after the dismiss call, with false and the reportId given to
                        // newInstance.
                        EventBus.getDefault().post(new LikeEvent2(false, reportId));
                    }
                }, 500, TimeUnit.MILLISECONDS);
            }

            @Override
            public void onSpringEndStateChange(Spring spring) {
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissWorker.unsubscribe();
    }
}
