/*
 * Shows a launcher splash ad when one is cached and active, then routes to the main flow or to
 * login. LauncherAdManager reads the stored splash list when it is constructed. fetchSplash in
 * onResume checks the chosen entry on an IO thread, and onLauncherCallback posts the result to the
 * main thread. There a countdown, the skip button or an immediate move decides when gotoNextScreen
 * runs. gotoNextScreen finishes this activity every time, and onRestart calls it directly, so
 * returning from an opened ad link moves on instead of showing the ad again.
 */
package com.wellara.assassin.launcher.launcher_ad;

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
import com.wellara.assassin.R;
import com.ralmevia.queen.base.BaseActivity;
import com.ralmevia.queen.base.route.UrlRouter;
import com.ralmevia.queen.login.LoginNavigator;
import com.wellara.assassin.login.activity.LoginActivity;
import com.ralmevia.queen.util.RxTimer;
import com.quavatro.ingkee.base.utils.JsonUtils;
import com.quavatro.ingkee.base.utils.android.FastClickChecker;
import com.quavatro.ingkee.logger.Logger;

import rx.Subscription;

public class AdLauncherActivity extends BaseActivity implements View.OnClickListener, LauncherAdManager.LauncherCallback {

    private SimpleDraweeView launcherView;
    private Button skipButton;
    private Subscription countdownSubscription;
    /**
     * Main-thread handler that moves manager callbacks, which arrive on an IO thread, onto the UI;
     * its pending posts are dropped in onDestroy.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper());
    /**
     * Created along with the activity instance, so its constructor reads the stored splash list
     * before onCreate runs.
     */
    private LauncherAdManager adManager = new LauncherAdManager();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The launcher theme is set before super.onCreate so it applies when the window is
        // created.
        setTheme(R.style.launcher_theme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ad_launcher_layout);
        launcherView = (SimpleDraweeView) findViewById(R.id.launcher);
        skipButton = (Button) findViewById(R.id.skipButton);
        skipButton.setOnClickListener(this);
        applyStatusBarStyle();
    }

    /**
     * Registers this activity as the manager's callback in onCreate, before onResume calls
     * fetchSplash, so the fetch result reaches onLauncherCallback.
     */
    private void applyStatusBarStyle() {
        adManager.setCallback(this);
        adManager.loadSplash();
    }

    @Override
    public boolean needActivityTransitionAnim() {
        return false;
    }

    public void startMainActivity() {
        LauncherAdManager lad = adManager;
        if (lad != null) {
            lad.loadSplash();
        }
        LoginNavigator.checkFirstPermission(this);
    }

    public void startLoginActivity() {
        startActivity(new Intent(this, LoginActivity.class));
    }

    private void gotoNextScreen() {
        // A logged-in user goes on to the main flow, others to login; both finish this screen.
        if (QueenUserManager.getInstance().isLogin()) {
            startMainActivity();
            finish();
        } else {
            startLoginActivity();
            finish();
        }
    }

    /**
     * Runs when the user comes back to this stopped activity, for example after an ad link opened
     * another screen; ad taps are disabled and the screen moves on at once.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        launcherView.setClickable(false);
        gotoNextScreen();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume asks the manager to report its splash from an IO thread; the answer comes
        // back through onLauncherCallback.
        adManager.fetchSplash();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the countdown when leaving the screen; only a new callback from the next
        // fetchSplash starts another one.
        if (countdownSubscription != null) {
            countdownSubscription.unsubscribe();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any posted callback runnable so nothing touches views or navigates after
        // destruction; clearing the manager callback makes later dispatches find no listener.
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }
        if (countdownSubscription != null) {
            countdownSubscription.unsubscribe();
        }
        if (adManager != null) {
            adManager.clearCallback();
        }

    }

    @Override
    public void onLauncherCallback(final SplashModel splashModel, final String imagePath, boolean success) {
        // Called on an IO thread by the manager. success is true only together with a non-null
        // splash and a non-empty path.
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                Logger.info("onLauncherCallback  splashModel: %s", JsonUtils.toJson(splashModel));
                if (splashModel != null && !TextUtils.isEmpty(imagePath) && success) {
                    // Logged-out users get no ad, and the screen moves on at once.
                    if (TextUtils.isEmpty(imagePath) || !QueenUserManager.ins().isLogin()) {
                        skipButton.setVisibility(View.GONE);
                        gotoNextScreen();
                        return;
                    }

                    if (TextUtils.isEmpty(splashModel.link)) {
                        launcherView.setClickable(false);
                    }

                    FrescoImageLoader.loadImage(launcherView, imagePath, ImageRequest.CacheChoice.DEFAULT);
                    launcherView.setClickable(true);
                    launcherView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // FastClickChecker filters rapid repeat taps, and a splash without a
                            // link ignores taps.
                            if (FastClickChecker.isValidClick(v)) {
                                if (TextUtils.isEmpty(splashModel.link)) {
                                    return;
                                }

                                // Opening the link leaves this screen; when the user returns,
                                // onRestart moves on.
                                UrlRouter.openUrl(AdLauncherActivity.this, splashModel.link);
                            }
                        }
                    });
                    // The countdown is in whole seconds; for example 3500 ms gives 3. Below 1000
                    // ms the screen moves on at once; with skip off only the skip button is hidden.
                    if (splashModel.delay_time >= 1000) {
                        // skip decides whether the user may leave early through onClick.
                        skipButton.setVisibility(splashModel.skip ? View.VISIBLE : View.GONE);
                        // Cancelling the previous countdown keeps repeated callbacks, one per
                        // onResume, from running two timers at once.
                        if (countdownSubscription != null) {
                            countdownSubscription.unsubscribe();
                        }
                        countdownSubscription = RxTimer.startCountdown(splashModel.delay_time / 1000, new RxTimer.TickListener() {
                            @Override
                            public void onTick(Integer countdownSeconds) {
                                // Only the tick that reports 0 hides the skip button and
                                // navigates; earlier ticks change nothing on screen.
                                if (countdownSeconds == 0) {
                                    skipButton.setVisibility(View.GONE);
                                    gotoNextScreen();
                                }
                            }
                        });
                    } else {
                        skipButton.setVisibility(View.GONE);
                        gotoNextScreen();
                    }
                    return;
                }
                // No splash, no image path or no success flag: move on at once.
                gotoNextScreen();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // gotoNextScreen finishes the activity, and onPause then stops any running countdown.
        if (v.getId() == R.id.skipButton) {
            gotoNextScreen();
            return;
        }
    }
}
