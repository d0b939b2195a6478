package com.wellara.assassin.login;

import android.app.Activity;

import com.ralmevia.common.user.entity.UserModel;
import com.wellara.photopicker.model.UploadPortraitModel;

/**
 * The phone login of LoginActivity: phone number, SMS code, then the new user's info.
 */
public interface LoginContract {

    interface LoginView {
        void setPresenter(LoginPresenter presenter);

        void onVerifyCodeSent();

        void onVerifyCodeFailed(String msg);

        /**
         * newUser asks for the user's info before the main page.
         */
        void onLoginResult(boolean newUser);

        void onLoginSuccess();

        void onPortraitUploaded(UploadPortraitModel model);

        void onRequestFinished();
    }

    interface LoginPresenter {
        void sendVerifyCode(String countryCode, String phone);

        void requestSmsCode(String countryCode, String phone);

        void login(String phone, String code);

        void takePhoto(Activity activity);

        void uploadPortrait(String path);

        void submitUserInfo(UserModel user);
    }
}
