// Stand-in for RongCloud IMKit's io.rong.imkit.RongContext: the kit's context (made by RongIM.init) with its event bus
// and the current user's info.
package io.rong.imkit;

import android.content.Context;
import android.content.ContextWrapper;

import io.rong.eventbus.EventBus;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

public class RongContext extends ContextWrapper {
    private static RongContext instance;

    private RongContext(Context base) {
        super(base);
    }

    static synchronized void init(Context context) {
        if (instance == null) instance = new RongContext(context.getApplicationContext());
    }

    public static RongContext getInstance() {
        return instance;
    }

    public EventBus getEventBus() {
        return EventBus.getDefault();
    }

    public UserInfo getCurrentUserInfo() {
        String userId = RongIMClient.getInstance().getCurrentUserId();
        return userId == null ? null : RongUserInfoManager.getInstance().getUserInfo(userId);
    }
}
