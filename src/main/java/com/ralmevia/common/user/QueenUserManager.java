/*
 * Central access point for the signed-in user's state. A single lazily created manager forwards
 * login results, profile updates and login-status watchers to its own QueenUserDataCenter. It then
 * derives yes/no answers (logged in, VIP level, face or name verification, gender) from the cached
 * UserInfoEntity and LoginResultEntity. Registration is kept apart from the data center, as a
 * boolean preference under REGISTER_SUCCESS, so isLogin needs both the data center's login flag
 * and that preference. Callers use login after a successful sign-in, updateUserInfo once profile
 * data arrives, and logout to reset both the preference and the data center.
 */
package com.ralmevia.common.user;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ralmevia.common.user.entity.LoginResultEntity;
import com.ralmevia.common.user.entity.UserInfoEntity;
import com.ralmevia.common.user.entity.VipInfo;
import com.quavatro.ingkee.base.utils.prefs.PreferenceHelper;
import com.quavatro.ingkee.base.utils.guava.Preconditions;

public class QueenUserManager {

    /**
     * Volatile so that the double-checked locking in getInstance and ins hands other threads a
     * fully constructed manager.
     */
    private static volatile QueenUserManager instance = null;

    /**
     * Holds all login and profile state; every query below reads through it.
     */
    private QueenUserDataCenter mUserDataCenter = new QueenUserDataCenter();

    /**
     * Preference key for the registration flag read by isRegister and written by setRegister.
     */
    public static final String REGISTER_SUCCESS = "REGISTER_SUCCESS";

    /**
     * 返回QueenUserManager实例
     */
    public static QueenUserManager getInstance() {
        if (null == instance) {
            synchronized (QueenUserManager.class) {
                if (null == instance) {
                    instance = new QueenUserManager();
                }
            }
        }
        return instance;
    }

    /**
     * Same lazy singleton as getInstance; both methods fill and return the same instance field.
     */
    public static QueenUserManager ins() {
        if (null == instance) {
            synchronized (QueenUserManager.class) {
                if (null == instance) {
                    instance = new QueenUserManager();
                }
            }
        }
        return instance;
    }

    /**
     * Synchronized on the manager, and the watcher is null-checked before it reaches the data
     * center.
     */
    public synchronized void addLoginStatusWatcher(@NonNull LoginStatusWatcher watcher) {
        mUserDataCenter.addLoginStatusWatcher(Preconditions.checkNotNull(watcher));
    }

    public synchronized void removeLoginStatusWatcher(@NonNull LoginStatusWatcher watcher) {
        mUserDataCenter.removeLoginStatusWatcher(Preconditions.checkNotNull(watcher));
    }

    public synchronized void clearLoginStatusWatchers() {
        mUserDataCenter.clearLoginStatusWatchers();
    }

    /**
     * 获取用户id
     */
    public int getUid() {
        return mUserDataCenter.getUid();
    }

    /**
     * 是否已登录且已注册
     */
    public boolean isLogin() {
        // Gives false for a user whose session exists but whose registration flag is still false,
        // for example between login and setRegister(true).
        return mUserDataCenter.isLogin() && isRegister();
    }

    /**
     * 是否人脸认证
     */
    public boolean isFaceVerified() {
        return getUserInfo() != null && getUserInfo().face_verified == UserInfoEntity.FACE_VERIFY_HAVE;
    }

    /**
     * Also compares against FACE_VERIFY_HAVE, so is_cert_name counts only when it equals 1; the
     * default -1 and 0 both give false.
     */
    public boolean isCertName() {
        return getUserInfo() != null && getUserInfo().is_cert_name == UserInfoEntity.FACE_VERIFY_HAVE;
    }

    /**
     * 是否是会员
     */
    public boolean isVip() {
        UserInfoEntity userInfoEntity = getUserInfo();
        if (userInfoEntity != null && getUserInfo().vip_info != null) {
            VipInfo vipInfo = getUserInfo().vip_info;
            // Accepts both plans: vip_type 1 or 2 with vip_status 1 gives true; vip_type 2 with
            // vip_status 0, or a missing vip_info, gives false.
            return (vipInfo.vip_type == VipInfo.NORMAL_VIP
                    || vipInfo.vip_type == VipInfo.SUPER_VIP)
                    && vipInfo.vip_status == VipInfo.VALID;
        } else {
            return false;
        }
    }

    /**
     * 是否是超级会员
     */
    public boolean isSuperVip() {
        return getUserInfo() != null && getUserInfo().vip_info != null && getUserInfo().vip_info.vip_type == VipInfo.SUPER_VIP
                && getUserInfo().vip_info.vip_status == VipInfo.VALID;
    }

    /**
     * 是否是普通会员
     */
    public boolean isNormalVip() {
        return getUserInfo() != null && getUserInfo().vip_info != null && getUserInfo().vip_info.vip_type == VipInfo.NORMAL_VIP
                && getUserInfo().vip_info.vip_status == VipInfo.VALID;
    }

    /**
     * 获取当前用户信息
     */
    @Nullable
    public UserInfoEntity getUserInfo() {
        return mUserDataCenter.getUserInfo();
    }

    /**
     * 获取用户性别
     */
    public int getGender() {
        if (getUserInfo() == null) {
            // -1 marks that no profile is loaded, distinct from the entity's 0 (female) and 1
            // (male).
            return -1;
        }
        return getUserInfo().gender;
    }

    /**
     * 获取会话信息 Session Identifier.
     *
     * @return 返回session
     */
    public String getLoginSessionId() {
        // Checks only the data center's login flag, not registration, so a session id is returned
        // even before registration completes; "" when logged out or when no result is stored.
        if (mUserDataCenter.isLogin()) {
            LoginResultEntity loginResult = mUserDataCenter.getLoginResult();
            return loginResult == null ? "" : loginResult.sid;
        } else {
            return "";
        }
    }

    /**
     * 得到会话创建时用户电话号码.
     *
     * @return 会话创建时用户电话号码
     */
    public String getLoginPhoneNum() {
        if (mUserDataCenter.isLogin()) {
            LoginResultEntity loginResult = mUserDataCenter.getLoginResult();
            return loginResult == null ? "" : loginResult.phone_number;
        } else {
            return "";
        }
    }

    @Nullable
    public LoginResultEntity getLoginResult() {
        return mUserDataCenter.getLoginResult();
    }

    /**
     * 得到会话创建时用户电话区号.
     *
     * @return 会话创建时用户电话区号
     */
    public String getLoginDialCode() {
        if (mUserDataCenter.isLogin()) {
            LoginResultEntity loginResult = mUserDataCenter.getLoginResult();
            // When logged in without a stored result the default is "+86"; when logged out it is
            // "".
            return loginResult == null ? "+86" : loginResult.dial_code;
        } else {
            return "";
        }
    }

    /**
     * 登录成功后设置登录结果
     */
    public boolean login(@NonNull LoginResultEntity loginResultEntity) {
        // Always reports true; the outcome of the data center call is not inspected.
        mUserDataCenter.login(loginResultEntity);
        return true;
    }

    /**
     * 更新LoginResultEntity
     */
    public boolean doUpdateLoginResult(@NonNull LoginResultEntity loginResultEntity) {
        mUserDataCenter.doUpdateLoginResult(loginResultEntity);
        return true;
    }

    /**
     * 退出登录,重置注册状态
     */
    public void logout() {
        // Both preference steps run before the login check, so they happen even with no session;
        // only the data center's logout is skipped in that case.
        PreferenceHelper.of("IS_CHECK", false).commit();
        setRegister(false);
        if (!mUserDataCenter.isLogin()) {
            return;
        }
        mUserDataCenter.logout();
    }

    /**
     * 更新UserInfoEntity,传入null时清除用户信息
     */
    public boolean updateUserInfo(@Nullable UserInfoEntity userInfoEntity) {
        // null is the signal to clear the cached profile; in either branch the data center's
        // boolean result is passed back.
        if (userInfoEntity == null) {
            return mUserDataCenter.clearUserInfo();
        } else {
            return mUserDataCenter.doUpdateUserInfo(userInfoEntity);
        }
    }

    /**
     * 判断对应用户是不是本人
     */
    public boolean isMySelf(int uid) {
        return uid == getUid();
    }

    /**
     * 是否已经注册成功
     */
    public boolean isRegister() {
        // Read from preferences rather than the data center, defaulting to false when the key has
        // never been written.
        return PreferenceHelper.of(REGISTER_SUCCESS, false).get();
    }

    /**
     * 设置是否注册成功
     */
    public void setRegister(boolean isSuccess) {
        PreferenceHelper.of(REGISTER_SUCCESS, false).put(isSuccess);
    }

    /**
     * 是否同意登陆协议
     */
    public boolean isLoginAgree() {
        return mUserDataCenter.isLoginAgree();
    }

    /**
     * 点击同意登陆协议
     */
    public void loginAgree() {
        mUserDataCenter.loginAgree();
    }


}
