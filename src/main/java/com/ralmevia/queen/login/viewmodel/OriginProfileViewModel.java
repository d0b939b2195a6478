/*
 * ViewModel behind the password-setting and profile-editing screens. Its request methods call the
 * login model or ProfileNetmanager, and each emitted response is written into a MutableLiveData.
 * The observers that setOwner registers then forward those values to whichever view callbacks were
 * set through setSettingView and setOriginEditView. A view left null makes its observer drop the
 * value. setValue is used throughout, and LiveData allows that only on the main thread. LiveData
 * keeps the latest value, so an observer added later still receives it once its owner is active.
 */
package com.ralmevia.queen.login.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;

import com.ralmevia.common.base.BaseEntity;
import com.ralmevia.common.network.rsp.RspQueenDefault;
import com.ralmevia.common.user.entity.LoginResultEntity;
import com.ralmevia.common.user.entity.OAuthLoginResult;
import com.ralmevia.queen.login.LoginContract;
import com.ralmevia.queen.login.LoginNetManager;
import com.ralmevia.queen.login.model.QueenLoginModel;
import com.ralmevia.queen.profile.ProfileNetmanager;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class OriginProfileViewModel extends AndroidViewModel implements ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Created once in the constructor as a QueenLoginModel; updateLoginPw and oauthLogin both go
     * through this interface.
     */
    private LoginContract.ILoginModel mLoginModel;

    /**
     * 生日
     */
    public final MutableLiveData<String> birthday = new MutableLiveData<>();

    /**
     * 密码设置
     */
    public final MutableLiveData<RspQueenDefault<LoginResultEntity>> updatePWRsp = new MutableLiveData<>();

    /**
     * 第三方登录
     */
    public final MutableLiveData<RspQueenDefault<OAuthLoginResult>> oauthLoginRsp = new MutableLiveData<>();

    /**
     * 更新用户信息
     */
    public final MutableLiveData<OriginInfoWarp> updateOriginUserRsp = new MutableLiveData<>();

    /**
     * 界面的liveData 订阅在ViewModel里面统一完成
     */
    private LifecycleOwner mOwner;

    /**
     * Receives the results of both updatePWRsp and oauthLoginRsp; while it is null, those results
     * are ignored.
     */
    private LoginContract.IPWSettingView mSettingView;

    /**
     * Receives birthday changes and profile upload results; while it is null, they are ignored.
     */
    private LoginContract.OriginEditView mOriginEditView;

    public void setSettingView(LoginContract.IPWSettingView mSettingView) {
        this.mSettingView = mSettingView;
    }

    public void setOriginEditView(LoginContract.OriginEditView mOriginEditView) {
        this.mOriginEditView = mOriginEditView;
    }

    public OriginProfileViewModel(@NonNull Application application) {
        super(application);
        mLoginModel = new QueenLoginModel();
    }

    public void setOwner(LifecycleOwner owner) {
        // If an installed hot patch handles this method, its result stands in for the body and the
        // method returns here. Every method below opens with the same guard, each with its own id.
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 4608, new Class[]{LifecycleOwner.class}, Void.class).isSupported) {
            return;
        }
        // Call once per owner: every call adds a fresh set of lambda observers, so a second call
        // would deliver each value to the views twice.
        this.mOwner = owner;

        // LiveData calls these observers only while the owner is at least started, and removes
        // them when the owner is destroyed.
        birthday.observe(mOwner, birthday -> {
            if (PatchProxy.proxy(new Object[]{birthday}, this, changeQuickRedirect, false, 4617, new Class[]{String.class}, Void.class).isSupported) {
                return;
            }
            if (mOriginEditView != null) {
                mOriginEditView.setBirthdayData(birthday);
            }
        });
        updatePWRsp.observe(owner, rsp -> {
            if (PatchProxy.proxy(new Object[]{rsp}, this, changeQuickRedirect, false, 4616, new Class[]{RspQueenDefault.class}, Void.class).isSupported) {
                return;
            }
            // A null response or a missing settings view is ignored. Otherwise isSuccess picks the
            // success callback, or the failure callback with the server's error code and message.
            if (rsp != null && mSettingView != null) {
                if (rsp.isSuccess) {
                    mSettingView.settingPwSuccess();
                } else {
                    mSettingView.settingPwFailed(rsp.getErrorCode(), rsp.getErrorMessage());
                }
            }
        });

        oauthLoginRsp.observe(owner, rsp -> {
            if (PatchProxy.proxy(new Object[]{rsp}, this, changeQuickRedirect, false, 4615, new Class[]{RspQueenDefault.class}, Void.class).isSupported) {
                return;
            }
            // Third-party login results go through the same password-setting callbacks, so the
            // settings view handles both flows the same way.
            if (rsp != null && mSettingView != null) {
                if (rsp.isSuccess) {
                    mSettingView.settingPwSuccess();
                } else {
                    mSettingView.settingPwFailed(rsp.getErrorCode(), rsp.getErrorMessage());
                }
            }
        });

        updateOriginUserRsp.observe(owner, warp -> {
            if (PatchProxy.proxy(new Object[]{warp}, this, changeQuickRedirect, false, 4614, new Class[]{OriginInfoWarp.class}, Void.class).isSupported) {
                return;
            }
            if (mOriginEditView != null && warp != null) {
                // Passes back both the response and the request parameters, so the view sees what
                // was submitted together with the outcome.
                mOriginEditView.updateOriginInfo(warp.rsp, warp.mParam);
            }
        });
    }

    public void changeBirthday(String birthday) {
        if (PatchProxy.proxy(new Object[]{birthday}, this, changeQuickRedirect, false, 4609, new Class[]{String.class}, Void.class).isSupported) {
            return;
        }
        // setValue notifies active observers synchronously, and the birthday observer in setOwner
        // then pushes the date to the edit view.
        this.birthday.setValue(birthday);
    }

    /**
     * 设置登陆密码
     */
    public void updateLoginPw(String type, String dialCode, String tel, String code, String pwd) {
        if (PatchProxy.proxy(new Object[]{type, dialCode, tel, code, pwd}, this, changeQuickRedirect, false, 4610, new Class[]{String.class, String.class, String.class, String.class, String.class}, Void.class).isSupported) {
            return;
        }
        // The model takes its arguments in a different order from this method: dialCode, tel, pwd,
        // type, code. Each emitted response is stored in updatePWRsp, and subscribe with a tagged
        // DefaultSubscriber is what starts delivery.
        mLoginModel.updateLoginPw(dialCode, tel, pwd, type, code).doOnNext(rqd -> {
            updatePWRsp.setValue(rqd);
        }).subscribe(new DefaultSubscriber("updateLoginPw"));
    }

    public void oauthLogin(String dial_code, String openid, String tel_token) {
        if (PatchProxy.proxy(new Object[]{dial_code, openid, tel_token}, this, changeQuickRedirect, false, 4611, new Class[]{String.class, String.class, String.class}, Void.class).isSupported) {
            return;
        }
        LoginNetManager.UserOAuthLoginParam param = new LoginNetManager.UserOAuthLoginParam();
        param.dial_code = dial_code;
        param.tel_token = tel_token;
        param.openid = openid;
        // The platform is fixed to tel here, so this method only ever sends a phone-token login.
        param.platform = "tel";
        // The response goes straight into oauthLoginRsp, and the setOwner observer maps it onto
        // the settings view callbacks.
        mLoginModel.oauthLogin(param).doOnNext(warp -> {
            oauthLoginRsp.setValue(warp);
        }).subscribe(new DefaultSubscriber("oauthLogin"));
    }

    public void uploadOriginUserInfo(ProfileNetmanager.UserInfoAddParam param) {
        if (PatchProxy.proxy(new Object[]{param}, this, changeQuickRedirect, false, 4612, new Class[]{ProfileNetmanager.UserInfoAddParam.class}, Void.class).isSupported) {
            return;
        }
        ProfileNetmanager.addUserInfo(param).doOnNext(warp -> {
            // This lambda has its own patch guard, which receives both the captured param and the
            // response.
            if (PatchProxy.proxy(new Object[]{param, warp}, this, changeQuickRedirect, false, 4613, new Class[]{ProfileNetmanager.UserInfoAddParam.class, RspQueenDefault.class}, Void.class).isSupported) {
                return;
            }
            // Pairs the request parameters with the response, so a single LiveData value carries
            // both to the edit view.
            updateOriginUserRsp.setValue(new OriginInfoWarp(param, warp));
        }).subscribe(new DefaultSubscriber("uploadOriginUserInfo"));
    }


    /**
     * 结合参数和基本的个人信息一起回调给OriginEditView界面
     */
    private static class OriginInfoWarp implements ProguardKeep {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Private, yet the enclosing ViewModel's observer reads it directly, which Java allows
         * inside the outer class.
         */
        private RspQueenDefault<BaseEntity> rsp;
        public ProfileNetmanager.UserInfoAddParam mParam;

        OriginInfoWarp(ProfileNetmanager.UserInfoAddParam param, RspQueenDefault<BaseEntity> rsp) {
            this.mParam = param;
            this.rsp = rsp;
        }

    }
}
