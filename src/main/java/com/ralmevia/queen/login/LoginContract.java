package com.ralmevia.queen.login;

import com.ralmevia.common.base.BaseEntity;
import com.ralmevia.common.network.rsp.RspQueenDefault;
import com.ralmevia.common.user.entity.LoginResultEntity;
import com.ralmevia.common.user.entity.OAuthLoginResult;
import com.ralmevia.queen.base.BasePresenter;
import com.ralmevia.queen.base.BaseView;
import com.ralmevia.queen.login.entity.GetMsgCodeResultEntity;
import com.ralmevia.queen.login.entity.UserRegisteredEntity;
import com.ralmevia.queen.login.entity.VerifyCodeResultEntity;
import com.ralmevia.queen.profile.ProfileNetmanager;

import rx.Observable;

/**
 * Login screens, the presenter that serves them and the model that sends the requests.
 */
public interface LoginContract {

    /**
     * One presenter serves several login screens; each view is handed in through its own setter.
     */
    interface ILoginPresenter extends BasePresenter {
        void setLoginPwView(ILoginPwView loginPwView);

        void setPhoneInputView(IPhoneInputView view);

        void setPWSettingView(IPWSettingView pwSettingView);

        void setVerifyMsgCodeView(IVerifyMsgCodeView verifyMsgCodeView);

        void setOAuthView(ILoginOAuthView oAuthView);

        /**
         * action is passed through to the SMS request unchanged.
         */
        void getMsgCode(String dial_code, String phone_num, String action);

        void pwUserLogin(String dial_code, String open_id, String password, String token);

        void oauthLogin(LoginNetManager.UserOAuthLoginParam param);

        void checkUserRegistered(String dial_code, String open_id);

        void updateLoginPw(String dial_code, String open_id, String password, String action, String token);

        void verifyMsgCode(String code, String sms_id, String dial_code, String phone_num, String action);

        /**
         * The request sends only open_id; param is handed back to the view in reActiveSuccess or
         * reActiveFail.
         */
        void reActive(String open_id, LoginNetManager.UserOAuthLoginParam param);
    }

    interface ILoginModel {
        Observable<RspQueenDefault<UserRegisteredEntity>> checkUserRegistered(String dial_code, String open_id);

        Observable<RspQueenDefault<LoginResultEntity>> updateLoginPw(String dial_code, String open_id, String password, String action, String token);

        Observable<RspQueenDefault<LoginResultEntity>> pwUserLogin(String dial_code, String open_id, String password, String token);

        Observable<RspQueenDefault<OAuthLoginResult>> oauthLogin(LoginNetManager.UserOAuthLoginParam param);

        Observable<RspQueenDefault<GetMsgCodeResultEntity>> getMsgCode(String dial_code, String phone_num, String action);

        /**
         * Takes only open_id; the OAuth param stays with the presenter.
         */
        Observable<RspQueenDefault<BaseEntity>> reActive(String open_id);
    }

    interface ILoginPwView {
        /**
         * Results carry isSuccess together with errorCode and errorMessage rather than using a
         * separate failure call.
         */
        void loginResult(boolean isSuccess, LoginResultEntity resultEntity, int errorCode, String errorMessage);
    }

    interface IPhoneInputView {
        void isRegistered(int registered, UserRegisteredEntity entity, int errorCode, String errorMessage);

        void requestFailed(int errorCode, String errorMessage);
    }

    interface IPWSettingView {
        void settingPwSuccess();

        void settingPwFailed(int errorCode, String errorMessage);
    }

    /**
     * The only view here that extends BaseView.
     */
    interface IVerifyMsgCodeView extends BaseView<ILoginPresenter> {
        void verifyCodeResult(boolean isSuccess, VerifyCodeResultEntity resultEntity, int errorCode, String errorMessage);

        void getMsgCodeResult(boolean isSuccess, GetMsgCodeResultEntity resultEntity, int errorCode, String errorMessage);
    }

    interface ILoginOAuthView {
        /**
         * The param the login was sent with comes back with the result.
         */
        void oAuthLoginResult(boolean isSuccess, LoginResultEntity resultEntity, int errorCode, String errorMessage, LoginNetManager.UserOAuthLoginParam param);

        void reActiveSuccess(LoginNetManager.UserOAuthLoginParam param);

        void reActiveFail(LoginNetManager.UserOAuthLoginParam param);
    }

    interface OriginEditView {
        void setBirthdayData(String birthday);

        void updateOriginInfo(RspQueenDefault<BaseEntity> rsp, ProfileNetmanager.UserInfoAddParam param);
    }
}
