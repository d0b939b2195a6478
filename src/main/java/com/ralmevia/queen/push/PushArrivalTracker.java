/*
 * Records an arrival analytics event for an incoming push and updates the launcher badge count
 * from it. Outside debug builds, and only when the payload's visibility is 0, it then hands the
 * push to PushNotifier as a foreground dispatch so a notification can be shown.
 */
package com.ralmevia.queen.push;

import android.text.TextUtils;

import com.ralmevia.common.user.QueenUserManager;
import com.ralmevia.queen.push.entity.BasePushMsgEntity;
import com.ralmevia.queen.tracker_report.TrackUtils;
import com.ralmevia.track.codegen.TrackBjPushArrive;
import com.quavatro.inke.base.track.TrackEnv;
import com.quavatro.ingkee.base.utils.AppContextHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PushArrivalTracker {
    public static ChangeQuickRedirect quickRedirect;

    /**
     * Each of the three steps has its own null check, so a null entity produces no event, no badge
     * change and no notification. pushJson and source are passed through unchanged.
     */
    public static void onPushArrive(BasePushMsgEntity basePushMsgEntity, String pushJson, String source) {
        if (PatchProxy.proxy(new Object[]{basePushMsgEntity, pushJson, source}, null, quickRedirect, true, 3185,
                new Class[]{BasePushMsgEntity.class, String.class, String.class}, Void.class).isSupported) {
            return;
        }
        if (basePushMsgEntity != null) {
            TrackBjPushArrive trackBjPushArrive = new TrackBjPushArrive();
            trackBjPushArrive.recall_id = basePushMsgEntity.getRecall_id();
            trackBjPushArrive.type = basePushMsgEntity.getType();
            // The URL is recorded only for "link" pushes; for any other type the event's url stays
            // unset.
            if (TextUtils.equals("link", basePushMsgEntity.getType())) {
                trackBjPushArrive.url = basePushMsgEntity.url;
            }
            trackBjPushArrive.timestamp = String.valueOf(System.currentTimeMillis());
            trackBjPushArrive.source = source;
            trackBjPushArrive.obj_uid = String.valueOf(QueenUserManager.getInstance().getUid());
            TrackUtils.track(trackBjPushArrive);
        }
        //设置appicon上的未读角标
        if (basePushMsgEntity != null) {
            BadgeManager.getInstance().applyCount(basePushMsgEntity.getBadge());
        }
        if (basePushMsgEntity != null) {
            // Example: a release build with visibility 0 dispatches with TYPE_FOREGROUND.
            // Visibility 1, or any debug build, stops after tracking and the badge update.
            if (!TrackEnv.isDebug() && basePushMsgEntity.getVisibility() == 0) {
                PushNotifier.getInstance()
                        .dispatch(PushNotifier.TYPE_FOREGROUND, AppContextHolder.getContext(), pushJson,
                                basePushMsgEntity, source);
            }
        }
    }
}
