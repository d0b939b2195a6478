package com.ralmevia.common.user;

import android.support.annotation.Nullable;

import com.ralmevia.common.user.entity.UserInfoEntity;

/**
 * Callback order: beforeLogin, save, afterLogin; beforeLogout, clear, afterLogout.
 */
public interface LoginStatusWatcher {
    /**
     * 登陆前，在保存登陆结果之前调用
     */
    void beforeLogin();

    /**
     * 登陆成功后，登陆结果保存之后调用
     */
    void afterLogin();

    /**
     * 登出前，此时仍可获取用户信息
     */
    void beforeLogout();

    /**
     * 登出后，调用此函数之后，QueenUserDataCenter.isLogin() 会返回false
     */
    void afterLogout();

    /**
     * UserModel 被更新了
     *
     * @param oldModel 更新前的用户信息，可能为 null
     * @param newModel 更新后的用户信息，清除用户信息时为 null
     */
    void onUserModelUpdated(@Nullable UserInfoEntity oldModel, @Nullable UserInfoEntity newModel);
}
