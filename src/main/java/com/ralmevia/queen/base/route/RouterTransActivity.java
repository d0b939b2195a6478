/*
 * Short-lived screen that takes a launching intent, records tracking events and sends the user
 * onward before closing. onCreate first hands the intent to the OpenInstall wake-up lookup with
 * wakeUpListener. When the intent is marked as coming from a push, it then parses the push JSON
 * and tracks the click. Next it routes either a PUSH_TO_URL extra through UrlRouter or a
 * queen-scheme data URI to the main screen or login, and then finishes itself. onNewIntent repeats
 * only the wake-up lookup, and onDestroy drops the listener.
 */
package com.ralmevia.queen.base.route;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.fm.openinstall.listener.AppWakeUpAdapter;
import com.fm.openinstall.model.AppData;
import com.ralmevia.common.user.QueenUserManager;
import com.ralmevia.common.user.entity.UserInfoEntity;
import com.ralmevia.queen.R;
import com.ralmevia.queen.login.LoginNavigator;
import com.ralmevia.queen.manager.ActivityLauncher;
import com.ralmevia.queen.push.entity.BasePushMsgEntity;
import com.ralmevia.queen.tracker_report.TrackUtils;
import com.ralmevia.track.codegen.TrackBjBasicStartup;
import com.ralmevia.track.codegen.TrackBjOpenRecall;
import com.ralmevia.track.codegen.TrackBjPushClick;
import com.quavatro.ingkee.logger.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RouterTransActivity extends FragmentActivity {

    /**
     * Extra key for the origin; COME_DEFAULT (0) is also the value used when the extra is absent,
     * and only COME_PUSH (1) leads to push-click tracking.
     */
    public static final String COME_FROM = "SHOW_TYPE";
    public static final int COME_DEFAULT = 0;
    public static final int COME_PUSH = 1;
    /**
     * Extra carrying the push message as a JSON string, parsed into BasePushMsgEntity.
     */
    public static final String PUSH_JSON = "PUSH_JSON";
    /**
     * When this extra is present it takes priority over the intent's data URI in choosing where to
     * route.
     */
    public static final String PUSH_TO_URL = "PUSH_TO_URL";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Receives the results of the wake-up lookups made in onCreate and onNewIntent and reports the
     * bound data as a recall tracking event.
     */
    AppWakeUpAdapter wakeUpListener = new AppWakeUpAdapter() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onWakeUp(AppData appData) {
            if (PatchProxy.proxy(new Object[]{appData}, this, changeQuickRedirect, false, 5163, new Class[]{AppData.class}, Void.class).isSupported) {
                return;
            }
            String channelCode = appData.getChannel();
            String bindData = appData.getData();//绑定数据
            Logger.info("OpenInstall", "getWakeUp : wakeupData = " + appData.toString());
            TrackBjOpenRecall trackerBean = new TrackBjOpenRecall();
            trackerBean.data = bindData;
            TrackUtils.track(trackerBean);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When a loaded patch takes over this method, PatchProxy reports it as supported and the
        // body below is skipped entirely.
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 5184, new Class[]{Bundle.class}, Void.class).isSupported) {
            return;
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push);
        com.fm.openinstall.OpenInstall.getWakeUp(getIntent(), wakeUpListener);

        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        try {
            int comeFrom = intent.getIntExtra(COME_FROM, COME_DEFAULT);
            if (comeFrom == COME_DEFAULT) {
            } else if (comeFrom == COME_PUSH) {
                String jsonStr = intent.getStringExtra(PUSH_JSON);
                // Malformed JSON throws into the catch below, so only the push tracking is lost
                // and routing still runs.
                BasePushMsgEntity msgEntity = JSON.parseObject(jsonStr, BasePushMsgEntity.class);
                if (msgEntity != null) {
                    TrackBjPushClick trackBjPushClick = new TrackBjPushClick();
                    trackBjPushClick.recall_id = msgEntity.getRecall_id();
                    trackBjPushClick.type = msgEntity.getType();
                    // The URL is attached only for link-type pushes, matched exactly against
                    // "link".
                    if (TextUtils.equals("link", msgEntity.getType())) {
                        trackBjPushClick.url = msgEntity.url;
                    }

                    // User fields are added only when user info is available; otherwise the event
                    // goes out without gender and uid.
                    UserInfoEntity userInfoEntity = QueenUserManager.getInstance().getUserInfo();
                    if (userInfoEntity != null) {
                        trackBjPushClick.gender = String.valueOf(userInfoEntity.gender);
                        trackBjPushClick.obj_uid = String.valueOf(userInfoEntity.uid);
                    }
                    TrackUtils.track(trackBjPushClick);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // If the extra is present but empty, the activity closes without routing; otherwise
        // UrlRouter handles the URL and a startup event with start_type "2" is recorded.
        if (intent.hasExtra(PUSH_TO_URL)) {
            String url = intent.getStringExtra(PUSH_TO_URL);
            if (TextUtils.isEmpty(url)) {
                finish();
                return;
            }

            UrlRouter.openUrl(this, url);

            TrackBjBasicStartup trackBjBasicStartup = new TrackBjBasicStartup();
            trackBjBasicStartup.start_type = String.valueOf(2);
            TrackUtils.trackWithRepair(trackBjBasicStartup, true);

        } else if (intent.getData() != null) {

            Uri uri = intent.getData();
            String scheme = uri.getScheme();
            Logger.info("scheme_pass uri: " + intent.getData().toString() + " scheme: " + scheme);
            // Only the queen scheme is routed: logged-in users reach the main activity with the
            // full URI string, everyone else the login entry, and any other scheme just finishes.
            if (TextUtils.equals(scheme, "queen")) {
                String url = uri.toString();
                if (QueenUserManager.ins().isLogin()) {
                    ActivityLauncher.launchMainActivityWithUrl(this, url);
                } else {
                    LoginNavigator.startLoginPreActivity(this);
                }
            }
        }

        // Reached after every routing branch, so the activity never stays on screen once it has
        // dispatched.
        finish();

    }

    @Override
    public void onNewIntent(Intent intent) {
        // A reused activity only repeats the wake-up lookup here; push tracking and routing run in
        // onCreate alone.
        if (PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, 5185, new Class[]{Intent.class}, Void.class).isSupported) {
            return;
        }

        super.onNewIntent(intent);
        com.fm.openinstall.OpenInstall.getWakeUp(intent, wakeUpListener);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5186, new Class[0], Void.class).isSupported) {
            return;
        }

        super.onDestroy();
        // Clears the listener reference once the activity is destroyed so it no longer holds the
        // adapter.
        wakeUpListener = null;
    }
}
