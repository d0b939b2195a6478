// Stand-in for RongCloud IMKit's user info cache. User info comes from an app-registered provider or refresh call; the
// app registers none, so nothing is known about any user.
package io.rong.imkit.userInfoCache;

import io.rong.imlib.model.UserInfo;

public class RongUserInfoManager {
    private static final RongUserInfoManager INSTANCE = new RongUserInfoManager();

    public static RongUserInfoManager getInstance() {
        return INSTANCE;
    }

    public UserInfo getUserInfo(String userId) {
        return null;
    }
}
