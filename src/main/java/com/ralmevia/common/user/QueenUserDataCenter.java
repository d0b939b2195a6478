/*
 * Keeps the current login result and the logged-in user's info. Each is cached in a volatile field
 * and persisted through Pickles.getWrapPickle(), and each is loaded from storage when the cache is
 * empty. login and logout change the stored state under this object's lock. Watcher callbacks run
 * before and after each change on a snapshot taken outside the lock. User info can be updated only
 * after a valid login, and only for the same uid. The login agreement flag is read once from
 * IntPreference and then cached.
 */
package com.ralmevia.common.user;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.ralmevia.common.user.entity.LoginResultEntity;
import com.ralmevia.common.user.entity.UserInfoEntity;
import com.ralmevia.common.util.Pickles;
import com.quavatro.ingkee.base.utils.guava.Preconditions;
import com.quavatro.ingkee.base.utils.preference.IntPreference;
import com.quavatro.ingkee.logger.Logger;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import rx.functions.Action1;

public class QueenUserDataCenter {


    /**
     * uid 0 marks "no user". getUid returns it when logged out, and clearing with it never removes
     * anything from storage.
     */
    static final int INVALID_UID = 0;
    /**
     * 用户登录状态监听器
     */
    private final Set<LoginStatusWatcher> loginStatusWatchers = new LinkedHashSet<LoginStatusWatcher>();

    /**
     * -1 means the flag has not yet been read from preferences. After the first read it holds the
     * stored value (default 0), and it becomes 1 once the user agrees.
     */
    private int loginAgreementStatus = -1;

    private final UserModelVariable userInfoVar = new UserModelVariable();
    private final LoginResultVariable loginInfoVar = new LoginResultVariable();

    QueenUserDataCenter() {

    }

    /**
     * 是否同意登录用户协议
     */
    synchronized boolean isLoginAgree() {
        Logger.info("isLoginAgree loginAgreementStatus:", loginAgreementStatus);
        // The stored preference is read only on the first call; later calls answer from the cached
        // field. Only the value 1 counts as agreed.
        if (loginAgreementStatus == -1) {
            loginAgreementStatus = IntPreference.of("LOGIN_AGREEMENT_STATUS", 0).get();
            if(loginAgreementStatus == 1) {
                return true;
            } else {
                return false;
            }
        } else {
            if(loginAgreementStatus == 1) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * 同意登录用户协议
     */
    synchronized void loginAgree() {
        loginAgreementStatus = 1;
        // Both the field and the preference are set, so the answer survives a restart without
        // another read.
        IntPreference.of("LOGIN_AGREEMENT_STATUS", 0).set(1);
        Logger.info("loginAgree loginAgreementStatus:", loginAgreementStatus);
    }

    synchronized void addLoginStatusWatcher(@NonNull LoginStatusWatcher watcher) {
        this.loginStatusWatchers.add(Preconditions.checkNotNull(watcher));
    }

    synchronized void removeLoginStatusWatcher(@NonNull LoginStatusWatcher watcher) {
        this.loginStatusWatchers.remove(Preconditions.checkNotNull(watcher));
    }

    synchronized void clearLoginStatusWatchers() {
        this.loginStatusWatchers.clear();
    }

    void dispatchLoginStatusChanged(Action1<LoginStatusWatcher> action1) {
        List<LoginStatusWatcher> copy;
        synchronized (this) {
            // The watcher set is copied under the lock, and the callbacks run outside it. A
            // watcher can therefore add or remove watchers, or call back into this class, without
            // a concurrent modification error and without holding the lock. A watcher removed
            // during a dispatch still receives that event.
            copy = new ArrayList<>(this.loginStatusWatchers);
        }
        for (LoginStatusWatcher watcher : copy) {
            action1.call(watcher);
        }
    }

    /**
     * This method takes the new model first but passes old, then new, to the watchers.
     */
    void dispatchUserInfoUpdated(@Nullable UserInfoEntity newModel, UserInfoEntity oldModel) {
        List<LoginStatusWatcher> copy;
        synchronized (this) {
            copy = new ArrayList<>(this.loginStatusWatchers);
        }

        for (LoginStatusWatcher watcher : copy) {
            watcher.onUserModelUpdated(oldModel, newModel);
        }

    }

    public void login(@NonNull LoginResultEntity model) {
        // An invalid result (null, uid 0 or an empty sid) is dropped without any callbacks.
        if (!isLoginResultValid(model)) {
            return;
        }

        // beforeLogin watchers still see the previous account's state, while afterLogin watchers
        // see the new one.
        dispatchLoginStatusChanged(beforeLogin);

        synchronized (this) {
            // The uid is read before loginInfoVar is replaced, so it still belongs to the previous
            // account.
            int uid = getUid();
            if (isValidUid(uid)) {
                // Switching accounts clears the previous account's cached and stored user info;
                // logging in again with the same uid keeps it. For example, if 100 is logged in, a
                // login as 200 calls clear(100), while a login as 100 leaves the info in place.
                if (model.uid != uid) {
                    userInfoVar.clear(uid);
                }
            }

            loginInfoVar.set(model);
        }

        dispatchLoginStatusChanged(afterLogin);
    }

    /**
     * Replaces the stored login result with no watcher callbacks and no user-info clearing.
     */
    public void doUpdateLoginResult(@NonNull LoginResultEntity resultModel) {
        if (!isLoginResultValid(resultModel)) {
            return;
        }

        synchronized (this) {
            loginInfoVar.set(resultModel);
        }
    }

    public void logout() {
        dispatchLoginStatusChanged(beforeLogout);

        synchronized (this) {
            // The uid must be read before loginInfoVar.clear(), because afterwards getUid returns
            // 0 and the user-info record would not be removed from storage.
            int uid = getUid();
            userInfoVar.clear(uid);
            loginInfoVar.clear();
        }

        dispatchLoginStatusChanged(afterLogout);
    }

    /**
     * Watchers are notified while the old info is still present, with null as the new model. The
     * method returns true in every case.
     */
    boolean clearUserInfo() {
        UserInfoEntity oldModel = getUserInfo();
        dispatchUserInfoUpdated(null, oldModel);
        synchronized (this) {

            if (oldModel != null) {
                userInfoVar.clear(oldModel.getUid());
            }
            return true;
        }
    }

    /**
     * 更新用户信息，需处于登陆状态，且用户信息的 uid 与登陆结果一致
     */
    boolean doUpdateUserInfo(UserInfoEntity model) {
        if (!isLogin()) {
            Logger.warn("非登陆状态，不能更新用户信息， model: %s", model);
            return false;
        }

        if (!isUserModelValid(model)) {
            return false;
        }

        dispatchUserInfoUpdated(model, getUserInfo());
        synchronized (this) {
            int uid = getUid();

            // The model must belong to the logged-in account. For example, if logged in as 100, a
            // model with uid 200 is logged, nothing is stored and the method returns false.
            if (model.getUid() != uid) {
                Logger.error("要更新的UserModel: %s 和 LoginResult: %s  id 不匹配", model, getLoginResult());
                return false;
            }
            userInfoVar.set(uid, model);
            return true;
        }
    }

    UserInfoEntity getUserInfo() {
        synchronized (this) {
            // Returns null when logged out; otherwise the info is loaded for the current uid.
            if (!isLogin()) {
                return null;
            }

            int uid = getUid();

            return getUserInfo(uid);
        }
    }

    int getUid() {
        synchronized (this) {
            if (!isLogin()) {
                return INVALID_UID;
            }

            LoginResultEntity result = getLoginResult();
            return result != null ? result.uid : INVALID_UID;
        }
    }

    boolean isLogin() {
        synchronized (this) {
            // The login state comes only from whether the stored login result is valid, and that
            // result may be loaded from storage on the first call.
            return isLoginResultValid(getLoginResult());
        }
    }

    private boolean isLoginResultValid(@Nullable LoginResultEntity resultModel) {
        return resultModel != null && isValidUid(resultModel.uid) && !TextUtils.isEmpty(resultModel.sid);
    }

    boolean isUserModelValid(@Nullable UserInfoEntity model) {
        return model != null && model.getUid() != INVALID_UID;
    }

    UserInfoEntity getUserInfo(int uid) {
        return userInfoVar.get(uid);
    }

    @Nullable
    LoginResultEntity getLoginResult() {
        synchronized (this) {
            return loginInfoVar.get();
        }
    }

    boolean isValidUid(int uid) {
        return uid != INVALID_UID;
    }

    private static class UserModelVariable {
        /**
         * A single cached model for one uid. get reloads from storage whenever the cache is empty
         * or holds a different uid.
         */
        private volatile UserInfoEntity mModel;

        @Nullable
        UserInfoEntity get(int uid) {
            if (mModel == null || mModel.getUid() != uid) {
                try {
                    // Any exception from the store is caught and ignored here.
                    mModel = Pickles.getWrapPickle().get(getUserKey(uid), UserInfoEntity.class);
                } catch (Exception e) {
                }
            }
            return mModel;
        }

        void clear(int uid) {
            mModel = null;
            // A uid of 0 only resets memory, because no record is ever stored under that uid's
            // key.
            if (uid != INVALID_UID) {
                Pickles.getWrapPickle().remove(getUserKey(uid));
            }
        }

        void set(int uid, UserInfoEntity model) {
            mModel = model;
            Pickles.getWrapPickle().put(getUserKey(uid), model);
        }

        private String getUserKey(int uid) {
            // The key is the uid XORed with a fixed mask and written as decimal text. get, set and
            // clear all build keys through this method, so their keys always match.
            return String.valueOf(uid ^ 0x1234);
        }
    }

    private static class LoginResultVariable {
        private volatile LoginResultEntity mModel;

        /**
         * Loaded lazily from storage on the first get after process start or after clear().
         */
        LoginResultEntity get() {
            if (mModel == null) {
                try {
                    mModel = Pickles.getWrapPickle().get(getLoginKey(), LoginResultEntity.class);
                } catch (Exception e) {
                }
            }
            return mModel;
        }

        void set(@NonNull LoginResultEntity model) {
            // Setting the same instance again skips the storage write. A different object, even
            // one with equal content, is written again.
            if (this.mModel != null && this.mModel == model) {
                return;
            }

            mModel = model;
            Pickles.getWrapPickle().put(getLoginKey(), model);
        }

        void clear() {
            mModel = null;
            Pickles.getWrapPickle().remove(getLoginKey());
        }

        /**
         * A single fixed key means only one login result is stored at a time.
         */
        private String getLoginKey() {
            return "login_result";
        }
    }


    /**
     * These shared, stateless actions let dispatchLoginStatusChanged run one callback on every
     * watcher without creating a new object per dispatch.
     */
    private static final Action1<LoginStatusWatcher> beforeLogin = new Action1<LoginStatusWatcher>() {
        @Override
        public void call(LoginStatusWatcher loginStatusWatcher) {
            loginStatusWatcher.beforeLogin();
        }
    };

    private static final Action1<LoginStatusWatcher> afterLogin = new Action1<LoginStatusWatcher>() {
        @Override
        public void call(LoginStatusWatcher loginStatusWatcher) {
            loginStatusWatcher.afterLogin();
        }
    };

    private static final Action1<LoginStatusWatcher> beforeLogout = new Action1<LoginStatusWatcher>() {
        @Override
        public void call(LoginStatusWatcher loginStatusWatcher) {
            loginStatusWatcher.beforeLogout();
        }
    };

    private static final Action1<LoginStatusWatcher> afterLogout = new Action1<LoginStatusWatcher>() {
        @Override
        public void call(LoginStatusWatcher loginStatusWatcher) {
            loginStatusWatcher.afterLogout();
        }
    };

}
