/*
 * Transparent trampoline activity that reads an incoming intent, sends it on to its destination
 * and finishes at once. onCreate first registers for OpenInstall wake-up data, then, for push
 * launches, sends a push-click tracking event parsed from PUSH_JSON. Routing then takes one of two
 * branches: a non-empty PUSH_TO_URL is opened through UrlRouter, or a "queen" scheme URI is opened
 * in the main activity when a user is logged in and on the login entry screen otherwise.
 * onNewIntent repeats the wake-up lookup for intents delivered to an instance that is already
 * running.
 */
package com.wellara.assassin.base.route;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.fm.openinstall.OpenInstall;
import com.fm.openinstall.listener.AppWakeUpAdapter;
import com.fm.openinstall.model.AppData;
import com.ralmevia.common.user.QueenUserManager;
import com.ralmevia.common.user.entity.UserInfoEntity;
import com.ralmevia.track.codegen.TrackBjBasicStartup;
import com.ralmevia.track.codegen.TrackBjOpenRecall;
import com.ralmevia.track.codegen.TrackBjPushClick;
import com.wellara.assassin.R;
import com.ralmevia.queen.login.LoginNavigator;
import com.ralmevia.queen.base.route.UrlRouter;
import com.ralmevia.queen.manager.ActivityLauncher;
import com.ralmevia.queen.push.entity.BasePushMsgEntity;
import com.ralmevia.queen.tracker_report.TrackUtils;
import com.quavatro.ingkee.logger.Logger;

/**
 * 应用内跳转
 */

public class RouterTransActivity extends Activity {
    /**
     * COME_FROM is the extra key (value "SHOW_TYPE") that carries either COME_DEFAULT or
     * COME_PUSH; PUSH_JSON and PUSH_TO_URL are extra keys read only by onCreate.
     */
    public final static int COME_DEFAULT = 0;
    public final static int COME_PUSH = 1;
    public final static String COME_FROM = "SHOW_TYPE";
    public final static String PUSH_JSON = "PUSH_JSON";
    public final static String PUSH_TO_URL = "PUSH_TO_URL";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push);

        // 获取OpenInstall唤醒参数
        OpenInstall.getWakeUp(getIntent(), openInstallListener);
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        // Tracking runs inside a try so a bad push JSON or a tracking error is only printed and
        // routing below still goes ahead.
        try {
            int showType = intent.getIntExtra(COME_FROM, COME_DEFAULT);
            if (showType == COME_PUSH) {
                BasePushMsgEntity baseMessage = JSON.parseObject(intent.getStringExtra(PUSH_JSON), BasePushMsgEntity.class);
                if (baseMessage != null) {
                    TrackBjPushClick trackBjPushClick = new TrackBjPushClick();
                    trackBjPushClick.recall_id = baseMessage.getRecall_id();
                    trackBjPushClick.type = baseMessage.getType();
                    // The link URL is tracked only for pushes of type "link"; other types leave
                    // url unset.
                    if(TextUtils.equals("link", baseMessage.getType())){
                        trackBjPushClick.url = baseMessage.url;
                    }
                    // Gender and uid are added only when user info exists; without it the event is
                    // sent without them.
                    UserInfoEntity userInfo = QueenUserManager.getInstance().getUserInfo();
                    if(userInfo!=null){
                        trackBjPushClick.gender = String.valueOf(userInfo.gender);
                        trackBjPushClick.obj_uid = String.valueOf(userInfo.uid);
                    }
                    TrackUtils.track(trackBjPushClick);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // PUSH_TO_URL takes priority over the intent data: when it is present, the URI branch
        // below is never checked.
        if (intent.hasExtra(PUSH_TO_URL)) {
            String router = intent.getStringExtra(PUSH_TO_URL);
            // An extra that is present but empty ends the activity at once, with no routing and no
            // startup event.
            if (TextUtils.isEmpty(router)) {
                finish();
                return;
            }
            UrlRouter.openUrl(this, router);

            TrackBjBasicStartup trackBjBasicStartup = new TrackBjBasicStartup();
            // Startup type "2" is recorded only on this branch, after the push target has been
            // opened.
            trackBjBasicStartup.start_type = String.valueOf(2);
            TrackUtils.track(trackBjBasicStartup);

        } else if (intent.getData() != null) {
            Uri uri = intent.getData();
            String scheme = uri.getScheme();
            Logger.info("scheme_pass uri: " + intent.getData().toString() + " scheme: " + scheme);

            // Only the "queen" scheme is handled; any other URI is logged and the activity just
            // finishes.
            if (TextUtils.equals(scheme, "queen")) {
                String url = uri.toString();
                if (QueenUserManager.ins().isLogin()) {
                    ActivityLauncher.launchMainActivityWithUrl(this, url);
                } else {
                    LoginNavigator.startLoginPreActivity(this);
                }
            }
        }
        // The activity always finishes after routing, so it never stays on the back stack.
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 获取OpenInstall唤醒参数
        OpenInstall.getWakeUp(intent, openInstallListener);
    }

    /**
     * Each wake-up sends a recall tracking event carrying the bound data string; the channel code
     * is read but not used.
     */
    AppWakeUpAdapter openInstallListener = new AppWakeUpAdapter() {
        @Override
        public void onWakeUp(AppData appData) {
            String channelCode = appData.getChannel();
            String bindData = appData.getData();
            Logger.info("OpenInstall", "getWakeUp : wakeupData = " + appData.toString());

            TrackBjOpenRecall trackBjOpenRecall = new TrackBjOpenRecall();
            trackBjOpenRecall.data = bindData;
            TrackUtils.track(trackBjOpenRecall);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener field is cleared once the activity is destroyed.
        openInstallListener = null;
    }
}
