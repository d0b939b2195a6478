package com.wellara.assassin.login;

import android.app.Activity;
import android.preference.PreferenceManager;

import com.ralmevia.common.base.BaseModel;
import com.ralmevia.common.network.HttpWorkerWrapper;
import com.ralmevia.common.user.QueenUserManager;
import com.ralmevia.common.user.UserManager;
import com.ralmevia.common.user.entity.LoginResultEntity;
import com.ralmevia.common.user.entity.UserModel;
import com.ralmevia.queen.util.upload.ImageUploadRequest;
import com.ralmevia.queen.util.upload.UploadCallback;
import com.ralmevia.queen.util.upload.UploadManager;
import com.wellara.assassin.im.manager.IMManager;
import com.wellara.assassin.im.model.IMTokenModel;
import com.wellara.assassin.login.model.LoginModel;
import com.wellara.assassin.login.model.ShortCodeModel;
import com.wellara.assassin.login.model.manager.LoginNetManager;
import com.wellara.assassin.profile.model.param.UserProfileUpdateParam;
import com.wellara.photopicker.model.UploadPortraitModel;
import com.wellara.photopicker.util.PhotoPickUtil;
import com.quavatro.ingkee.base.utils.AppContext;
import com.quavatro.ingkee.network.http.response.HttpResponse;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Phone login: the SMS code request, the login with the code (kept as the session, with the chat
 * kit's token), and, for a new user, the portrait upload and the user's info.
 */
public class LoginPresenterImpl implements LoginContract.LoginPresenter {
    private static final int CAMERA_REQUEST = 1001;

    private final LoginContract.LoginView view;
    private String requestId;

    public LoginPresenterImpl(LoginContract.LoginView view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void sendVerifyCode(String countryCode, String phone) {
        LoginNetManager.requestSmsCode(countryCode, phone)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<HttpResponse<ShortCodeModel>>() {
                    @Override
                    public void call(HttpResponse<ShortCodeModel> rsp) {
                        view.onRequestFinished();
                        if (rsp != null && rsp.isSuccess() && rsp.getData() != null) {
                            requestId = rsp.getData().request_id;
                            view.onVerifyCodeSent();
                        } else {
                            view.onVerifyCodeFailed(rsp == null ? null : rsp.getErrorMessage());
                        }
                    }
                }, new FailedAction());
    }

    @Override
    public void requestSmsCode(String countryCode, String phone) {
        sendVerifyCode(countryCode, phone);
    }

    @Override
    public void login(String phone, String code) {
        LoginNetManager.login(phone, requestId, code)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<HttpResponse<LoginModel>>() {
                    @Override
                    public void call(HttpResponse<LoginModel> rsp) {
                        if (rsp != null && rsp.isSuccess() && rsp.getData() != null && rsp.getData().info != null) {
                            LoginResultEntity result = new LoginResultEntity();
                            result.uid = rsp.getData().info.uid;
                            result.sid = rsp.getData().info.sid;
                            QueenUserManager.getInstance().login(result);
                            requestImToken(rsp.getData().info.first_login);
                        } else {
                            view.onRequestFinished();
                            view.onVerifyCodeFailed(rsp == null ? null : rsp.getErrorMessage());
                        }
                    }
                }, new FailedAction());
    }

    /**
     * Keeps the chat kit's token under the uid, where the message tab reads it to connect; the
     * login goes on whether or not it came.
     */
    private void requestImToken(final boolean newUser) {
        final UserModel user = UserManager.getInstance().getCurrentUser();
        IMManager.getInstance().requestImToken(user.nick, user.portrait)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<HttpResponse<IMTokenModel>>() {
                    @Override
                    public void call(HttpResponse<IMTokenModel> rsp) {
                        if (rsp != null && rsp.isSuccess() && rsp.getData() != null && rsp.getData().info != null) {
                            PreferenceManager.getDefaultSharedPreferences(AppContext.getAppContext()).edit()
                                    .putString(String.valueOf(user.uid), rsp.getData().info.token).apply();
                        }
                        view.onLoginResult(newUser);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        view.onLoginResult(newUser);
                    }
                });
    }

    @Override
    public void takePhoto(Activity activity) {
        PhotoPickUtil.startCamera(activity, CAMERA_REQUEST);
    }

    @Override
    public void uploadPortrait(String path) {
        UploadManager.getInstance().upload(new ImageUploadRequest(path), new UploadCallback() {
            @Override
            public void onSuccess(String url) {
                UploadPortraitModel model = new UploadPortraitModel();
                model.url = url;
                view.onPortraitUploaded(model);
            }

            @Override
            public void onFailure(String message) {
                view.onRequestFinished();
            }
        });
    }

    @Override
    public void submitUserInfo(final UserModel user) {
        UserProfileUpdateParam param = new UserProfileUpdateParam();
        param.uid = UserManager.getInstance().getUid();
        param.nick = user.nick;
        param.portrait = user.portrait;
        param.sex = user.sex;
        HttpWorkerWrapper.post(param, new HttpResponse<>(BaseModel.class), (byte) 0)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<HttpResponse<BaseModel>>() {
                    @Override
                    public void call(HttpResponse<BaseModel> rsp) {
                        view.onRequestFinished();
                        if (rsp != null && rsp.isSuccess()) {
                            user.uid = UserManager.getInstance().getUid();
                            UserManager.getInstance().updateUser(user);
                            view.onLoginSuccess();
                        }
                    }
                }, new FailedAction());
    }

    private class FailedAction implements Action1<Throwable> {
        @Override
        public void call(Throwable throwable) {
            view.onRequestFinished();
        }
    }
}
