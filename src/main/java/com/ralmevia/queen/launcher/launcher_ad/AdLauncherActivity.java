/*
 * Shows a cached splash ad at app launch, then moves on to the main flow or the login screen. The
 * LauncherAdManager built with this activity reads stored splash info, and each onResume asks it
 * to report on an IO thread. onLauncherCallback posts to the main thread, shows the cached image
 * with an optional click-through link, and starts a whole-second countdown that ends in
 * navigateNext. navigateNext also runs from the skip button, onRestart and every no-ad case, and
 * it always finishes this activity.
 */
package com.ralmevia.queen.launcher.launcher_ad;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.ralmevia.common.user.QueenUserManager;
import com.ralmevia.fresco.FrescoImageLoader;
import com.ralmevia.queen.R;
import com.ralmevia.queen.base.BaseActivity;
import com.ralmevia.queen.base.route.UrlRouter;
import com.wellara.assassin.login.activity.LoginActivity;
import com.ralmevia.queen.login.LoginNavigator;
import com.ralmevia.queen.util.RxTimer;
import com.quavatro.ingkee.base.utils.JsonUtils;
import com.quavatro.ingkee.base.utils.android.ViewClickUtils;
import com.quavatro.ingkee.logger.Logger;

import rx.Subscription;

public class AdLauncherActivity extends BaseActivity implements View.OnClickListener, LauncherAdManager.LauncherCallback {
    private SimpleDraweeView launcherImage;
    private Button skipButton;
    private Subscription countdownSubscription;
    /**
     * Bound to the main looper so that results from the manager's IO thread can touch views;
     * onDestroy removes whatever it still holds.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Built during field initialisation, before onCreate, so the stored splash has already been
     * chosen by the time the activity is resumed.
     */
    private LauncherAdManager adManager = new LauncherAdManager();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so that it applies to the window before any
        // content is inflated.
        setTheme(R.style.launcher_theme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ad_launcher_layout);
        launcherImage = (SimpleDraweeView) findViewById(R.id.launcher);
        // The skip button's id comes from another package's R class, and onClick compares against
        // the same id.
        skipButton = (Button) findViewById(com.wellara.assassin.R.id.skip);
        skipButton.setOnClickListener(this);
        setupStatusBar();
    }

    private void setupStatusBar() {
        // Registers this activity before the first onResume; dispatchCallback drops its result
        // when no callback is set.
        adManager.setCallback(this);
        adManager.release();
    }

    public void startMainActivity() {
        if (adManager != null) {
            // Releases the manager before handing control to LoginNavigator.
            adManager.release();
        }
        LoginNavigator.checkFirstPermission(this);
    }

    @Override
    public boolean needActivityTransitionAnim() {
        return false;
    }

    public void startLoginActivity() {
        startActivity(new Intent(this, LoginActivity.class));
    }

    /**
     * Both branches finish this activity, so back navigation from the next screen does not return
     * to the ad.
     */
    private void navigateNext() {
        if (QueenUserManager.getInstance().isLogin()) {
            startMainActivity();
            finish();
        } else {
            startLoginActivity();
            finish();
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // On restart, for example after a click opened the ad link and the user came back, the
        // image stops taking clicks and the app moves on at once instead of showing the ad again.
        launcherImage.setClickable(false);
        navigateNext();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume starts a new dispatch, and its result arrives through onLauncherCallback.
        adManager.dispatchCallbackAsync();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stopping the countdown here means the next onResume dispatches again and restarts the
        // countdown from the full delay.
        if (countdownSubscription != null) {
            countdownSubscription.unsubscribe();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mainHandler != null) {
            // A null token removes every pending runnable, so no posted callback runs after
            // destruction.
            mainHandler.removeCallbacksAndMessages(null);
        }
        if (countdownSubscription != null) {
            countdownSubscription.unsubscribe();
        }
        if (adManager != null) {
            // Clears the manager's callback so that a dispatch still running on the IO thread
            // finds it null and reports nothing.
            adManager.clearCallback();
        }
    }

    @Override
    public void onLauncherCallback(final SplashModel splashModel, final String imagePath, final boolean flag) {
        // The manager calls this from an IO thread, so all view work is posted to the main
        // handler.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Logger.info("onLauncherCallback  splashModel: %s", JsonUtils.toJson(splashModel));
                // The manager sends (null, "", false) when no splash is chosen or its image is not
                // cached yet, and that case navigates on at once.
                if (splashModel == null || TextUtils.isEmpty(imagePath) || !flag) {
                    navigateNext();
                } else {
                    if (!TextUtils.isEmpty(imagePath)) {
                        // When the user is not logged in, the skip button is hidden and the
                        // method navigates on at once without loading the image.
                        if (!QueenUserManager.ins().isLogin()) {
                            skipButton.setVisibility(View.GONE);
                            navigateNext();
                            return;
                        }
                        if (TextUtils.isEmpty(splashModel.link)) {
                            launcherImage.setClickable(false);
                        }
                        FrescoImageLoader.loadLocalFileIfChanged(launcherImage, imagePath, ImageRequest.CacheChoice.DEFAULT);
                        launcherImage.setClickable(true);
                        // Clicks that ViewClickUtils.isValidClick rejects are ignored, and a
                        // splash with an empty link opens nothing.
                        launcherImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (ViewClickUtils.isValidClick(v)) {
                                    if (TextUtils.isEmpty(splashModel.link)) {
                                        return;
                                    }
                                    UrlRouter.openUrl(AdLauncherActivity.this, splashModel.link);
                                }
                            }
                        });
                        // A delay under 1000 ms would give a countdown of 0 whole seconds, so the
                        // skip button and timer are left out and the screen navigates on at once.
                        // For example 3000 ms gives a 3-tick countdown.
                        if (splashModel.delay_time < 1000) {
                            skipButton.setVisibility(View.GONE);
                            navigateNext();
                        } else {
                            // The skip button is shown only when the splash's skip flag is set.
                            skipButton.setVisibility(splashModel.skip ? View.VISIBLE : View.GONE);
                            // Cancels an earlier countdown so that a repeated callback does not
                            // leave two timers that both navigate.
                            if (countdownSubscription != null) {
                                countdownSubscription.unsubscribe();
                            }
                            // Integer division drops the remainder, so a delay of 3500 ms counts 3
                            // ticks.
                            countdownSubscription = RxTimer.startCountdown(splashModel.delay_time / 1000, new RxTimer.TickListener() {
                                @Override
                                public void onTick(Integer tick) {
                                    // Only the tick with value 0 acts, so navigation happens once,
                                    // when the countdown ends.
                                    if (tick == 0) {
                                        skipButton.setVisibility(View.GONE);
                                        navigateNext();
                                    }
                                }
                            });
                        }
                        return;
                    }
                    skipButton.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Skipping goes straight to navigateNext; the countdown subscription stays active until
        // onPause or onDestroy.
        if (v.getId() == com.wellara.assassin.R.id.skip) {
            navigateNext();
        }
    }
}
