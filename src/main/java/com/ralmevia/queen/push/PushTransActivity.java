/*
 * Opens from a push notification, records a push-click tracking event, and then starts the
 * activity named by the fully qualified class name in the PUSH_TO_WHERE extra. The original extras
 * are copied to the new activity. All of this needs an intent and both isLogin and isLoginAgree
 * from QueenUserManager; otherwise the activity closes at once. Once a target has been started, a
 * startup tracking event is also sent. Each path through onCreate ends in finish(), whether or not
 * a target could be opened.
 */
package com.ralmevia.queen.push;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ralmevia.common.user.QueenUserManager;
import com.ralmevia.queen.R;
import com.ralmevia.queen.push.entity.BasePushMsgEntity;
import com.ralmevia.queen.tracker_report.TrackUtils;
import com.ralmevia.track.codegen.TrackBjBasicStartup;
import com.ralmevia.track.codegen.TrackBjPushClick;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PushTransActivity extends Activity {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Extra keys on the launching intent; every extra, these included, is copied to the target
     * activity.
     */
    public static final String PUSH_JSON = "PUSH_JSON";
    public static final String PUSH_TO_WHERE = "PUSH_TO_WHERE";
    public static final String PUSH_MODEL = "PUSH_MODEL";
    public static final String PUSH_SOURCE = "PUSH_SOURCE";
    public static final String PUSH_ROUTER = "PUSH_ROUTER";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3125, new Class[]{Bundle.class}, Void.class).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push);
        Intent intent = getIntent();
        if (intent != null && QueenUserManager.getInstance().isLogin() && QueenUserManager.getInstance().isLoginAgree()) {
            // The broad catch means a malformed PUSH_JSON or a failure in tracking never blocks
            // the navigation below; the error is only printed.
            try {
                String pushBody = intent.getStringExtra(PUSH_JSON);
                String pushSource = intent.getStringExtra(PUSH_SOURCE);
                BasePushMsgEntity pushMsgEntity = JSON.parseObject(pushBody, BasePushMsgEntity.class);
                if (pushMsgEntity != null) {
                    TrackBjPushClick trackBjPushClick = new TrackBjPushClick();
                    trackBjPushClick.recall_id = pushMsgEntity.getRecall_id();
                    trackBjPushClick.type = pushMsgEntity.getType();
                    // The url is reported only when the type is exactly "link"; TextUtils.equals
                    // also copes with a null type.
                    if (TextUtils.equals("link", pushMsgEntity.getType())) {
                        trackBjPushClick.url = pushMsgEntity.url;
                    }
                    // Wall-clock time of the click in milliseconds, sent as a string.
                    trackBjPushClick.timestamp = String.valueOf(System.currentTimeMillis());
                    trackBjPushClick.source = pushSource;
                    trackBjPushClick.obj_uid = String.valueOf(QueenUserManager.getInstance().getUid());
                    trackBjPushClick.gender = String.valueOf(QueenUserManager.getInstance().getGender());
                    TrackUtils.track(trackBjPushClick);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Extras are read before the launch so the target receives PUSH_JSON, PUSH_SOURCE and
            // every other key unchanged.
            Bundle bundle2 = intent.getExtras();
            Intent target = null;
            String actity_name = intent.getStringExtra(PUSH_TO_WHERE);
            // With no target class name there is nothing to open, so the activity just closes.
            if (TextUtils.isEmpty(actity_name)) {
                finish();
                return;
            }
            try {
                // An unknown class name throws, leaves target null, and ends in finish() with
                // nothing started.
                Class targetClass = Class.forName(actity_name);
                target = new Intent(this, targetClass);
            } catch (ClassNotFoundException e2) {
                e2.printStackTrace();
            }
            if (target != null) {
                if (bundle2 != null) {
                    target.putExtras(bundle2);
                }
                startActivity(target);
                TrackBjBasicStartup trackBjBasicStartup = new TrackBjBasicStartup();
                trackBjBasicStartup.start_type = String.valueOf(2);
                TrackUtils.trackWithRepair(trackBjBasicStartup, true);
            }
            // Finishing after startActivity takes this pass-through activity off the back stack.
            finish();
            return;
        }
        finish();
    }
}
