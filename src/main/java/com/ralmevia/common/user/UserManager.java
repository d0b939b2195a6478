package com.ralmevia.common.user;

import com.ralmevia.common.user.entity.UserInfoEntity;
import com.ralmevia.common.user.entity.UserModel;
import com.ralmevia.common.util.Pickles;

/**
 * The signed-in user as a UserModel. The session (uid, login, logout) is QueenUserManager's; the
 * model is stored with Pickles per uid, and until one is stored it is made from the signed-in
 * user's info.
 */
public class UserManager {
    private static final UserManager instance = new UserManager();

    private UserManager() {
    }

    public static UserManager getInstance() {
        return instance;
    }

    /**
     * The same instance as getInstance.
     */
    public static UserManager get() {
        return instance;
    }

    public int getUid() {
        return QueenUserManager.getInstance().getUid();
    }

    public boolean isLogin() {
        return QueenUserManager.getInstance().isLogin();
    }

    /**
     * Null when nobody is signed in.
     */
    public synchronized UserModel getCurrentUser() {
        int uid = getUid();
        // uid 0 means no session; nothing stored is read then.
        if (uid == 0) {
            return null;
        }
        UserModel model = Pickles.getWrapPickle().get(keyOf(uid), UserModel.class);
        // Nothing stored yet: built from the session's info, or with empty nick and portrait when
        // that is null; this fallback is not stored.
        if (model == null) {
            UserInfoEntity info = QueenUserManager.getInstance().getUserInfo();
            model = info != null ? new UserModel(uid, info.nick, info.portrait) : new UserModel(uid, "", "");
        }
        return model;
    }

    /**
     * Stores the model as the signed-in user's; a model of another uid is ignored.
     */
    public synchronized boolean updateUser(UserModel model) {
        int uid = getUid();
        // Only a model of the signed-in uid is stored, so one user's model never lands under
        // another's key.
        if (model == null || uid == 0 || model.uid != uid) {
            return false;
        }
        Pickles.getWrapPickle().put(keyOf(uid), model);
        return true;
    }

    public synchronized void logout() {
        int uid = getUid();
        // Removed before the session ends, while getUid still gives the leaving user's uid.
        if (uid != 0) {
            Pickles.getWrapPickle().remove(keyOf(uid));
        }
        QueenUserManager.getInstance().logout();
    }

    private static String keyOf(int uid) {
        // uid 42 gives "user_model_42".
        return "user_model_" + uid;
    }
}
