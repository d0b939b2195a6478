/*
 * A base for LoginStatusWatcher in which each callback only writes a debug log. Subclasses
 * override just the events they need.
 */
package com.ralmevia.common.user;

import android.support.annotation.Nullable;

import com.ralmevia.common.user.entity.UserInfoEntity;
import com.quavatro.ingkee.logger.Logger;

public abstract class LoginStatusWatcherAdapter implements LoginStatusWatcher {

    @Override
    public void beforeLogin() {
        Logger.debug("准备登陆");
    }

    @Override
    public void afterLogin() {
        Logger.debug("登陆成功了");
    }

    @Override
    public void beforeLogout() {
        Logger.debug("准备登出");

    }

    @Override
    public void afterLogout() {
        Logger.debug("登出成功了");
    }

    @Override
    public void onUserModelUpdated(@Nullable UserInfoEntity oldModel, @Nullable UserInfoEntity newModel) {
        // Either model may be null and is formatted through %s.
        Logger.debug("用户登陆信息更新了，old: %s, new: %s", oldModel, newModel);
    }
}
