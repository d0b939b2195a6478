/*
 * Shows a frameless dialog with a transparent window, an avatar image and a cover image, both
 * animated with springs. Once the cover's spring comes to rest, the dialog dismisses itself 500 ms
 * later and posts a LikeEvent2 carrying false and the result type. Callers create it through
 * newInstance, which stores the avatar URL and result type in public fields that later steps read.
 * onCreate sets the style, onCreateView inflates the layout, and onViewCreated finds the two views
 * and starts the animation. onDestroy cancels a dismissal that is still pending.
 */
package com.ralmevia.queen.dialog;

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
import com.ralmevia.queen.R;
import com.ralmevia.queen.base.SpringScaler;
import com.ralmevia.queen.event.LikeEvent2;
import com.ralmevia.queen.util.ImageLoadUtils;
import com.quavatro.ingkee.logger.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

public class ReportResultDialog extends DialogFragment{
    /**
     * Avatar URL loaded into the portrait view by playCoverAnimation; newInstance sets this field
     * directly, not through fragment arguments.
     */
    public String avatarUrl;
    /**
     * Passed unchanged as the second value of the LikeEvent2 posted after the dismissal.
     */
    public int resultType;

    /**
     * Redirect checked by the PatchProxy.proxy guard at the start of every method except
     * onDestroy. When the guard reports the call as supported, the method returns the guard's
     * result instead of running its own body.
     */
    public static ChangeQuickRedirect patchRedirect;
    private SimpleDraweeView portraitView;
    private SimpleDraweeView coverView;
    /**
     * Runs the dismissal 500 ms after the cover spring rests; unsubscribed at destroy, so a
     * dismissal still due then, or scheduled by a spring that rests later, never runs.
     */
    private final Scheduler.Worker dismissWorker = AndroidSchedulers.mainThread().createWorker();

    /**
     * Builds the dialog with both values stored in fields; nothing is shown until the caller shows
     * it.
     */
    public static ReportResultDialog newInstance(String avatarUrl, int type) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{avatarUrl, new Integer(type)}, null, patchRedirect, true, 3080, new Class[]{String.class, Integer.class}, ReportResultDialog.class);
        if (proxy.isSupported) {
            return (ReportResultDialog) proxy.result;
        }
        ReportResultDialog dialog = new ReportResultDialog();
        dialog.avatarUrl = avatarUrl;
        dialog.resultType = type;
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, 3081, new Class[]{Bundle.class}, Void.class).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // Frameless dialog on the Holo Light theme. With the transparent window background set in
        // onViewCreated, only the inflated layout is visible.
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, patchRedirect, false, 3082, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (proxy.isSupported) {
            return (View) proxy.result;
        }
        return inflater.inflate(R.layout.dialog_report_result,container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, patchRedirect, false, 3083, new Class[]{View.class, Bundle.class}, Void.class).isSupported) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // Color value 0 is fully transparent, so it replaces the window's default background.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        portraitView=(SimpleDraweeView)view.findViewById(com.wellara.assassin.R.id.portrait);
        coverView=(SimpleDraweeView)view.findViewById(R.id.report_cover);
        // Runs only after both views are found, because the image load and the springs write to
        // them.
        playCoverAnimation();
    }

    private void playCoverAnimation() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3084, new Class[0], Void.class).isSupported) {
            return;
        }
        // Loads avatarUrl into the portrait view, then bounces the portrait while a second spring
        // drives the cover's scale.
        ImageLoadUtils.loadSmallPic(avatarUrl,portraitView, R.drawable.default_head);
        SpringScaler.bounceScaleView(portraitView, 10, 25, 1.2, 1);
        SpringScaler.springWithBounciness(10, 25, 2, 1, new SimpleSpringListener() {
            public static ChangeQuickRedirect patchRedirect;
            @Override
            public void onSpringUpdate(Spring spring) {
                if (PatchProxy.proxy(new Object[]{spring}, this, patchRedirect, false, 3098, new Class[]{Spring.class}, Void.class).isSupported) {
                    return;
                }
                // The spring's current value is applied to both axes, so the cover scales evenly
                // as the spring moves; each frame's value is also logged.
                float value = (float) spring.getCurrentValue();
                Logger.log("SpringSystem", value);
                coverView.setScaleX(value);
                coverView.setScaleY(value);
            }

            @Override
            public void onSpringActivate(Spring spring) {
                if (PatchProxy.proxy(new Object[]{spring}, this, patchRedirect, false, 3099, new Class[]{Spring.class}, Void.class).isSupported) {
                    return;
                }
                super.onSpringActivate(spring);
            }

            @Override
            public void onSpringEndStateChange(Spring spring) {

            }

            @Override
            public void onSpringAtRest(Spring spring) {
                if (PatchProxy.proxy(new Object[]{spring}, this, patchRedirect, false, 3100, new Class[]{Spring.class}, Void.class).isSupported) {
                    return;
                }
                // Resting marks the end of the cover animation. The dismissal and the event follow
                // 500 ms later on the main thread through dismissWorker.
                super.onSpringAtRest(spring);
                dismissWorker.schedule(new Action0() {
                    public static ChangeQuickRedirect patchRedirect;
                    @Override
                    public void call() {
                        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3097, new Class[0], Void.class).isSupported) {
                            return;
                        }
                        // The app may have gone to the background in the meantime, after the
                        // state was saved.
                        dismissAllowingStateLoss();
                        // Posted right after the dismissal request to subscribers of the default
                        // EventBus, with false and the type given to newInstance.
                        EventBus.getDefault().post(new LikeEvent2(false,resultType));
                    }
                }, 500, TimeUnit.MILLISECONDS);
            }
        });


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissWorker.unsubscribe();
    }

}
