/*
 * Connects the profile and password screens to network calls through LiveData. Each update method
 * subscribes to a request and pushes every response into a MutableLiveData. Observers registered
 * in setOwner then hand that value to whichever view is set. The birthday LiveData follows the
 * same path and forwards changeBirthday values to the origin-edit view. setOwner must run before
 * any result can reach a view. The views are plain fields; while one is null, its observers skip
 * the value. Each setOwner call adds another set of observers, so calling it twice delivers every
 * value twice.
 */
package com.wellara.assassin.login.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ralmevia.common.base.BaseEntity;
import com.ralmevia.common.network.rsp.RspQueenDefault;
import com.ralmevia.common.user.entity.LoginResultEntity;
import com.ralmevia.queen.login.LoginContract;
import com.ralmevia.queen.login.model.QueenLoginModel;
import com.ralmevia.queen.profile.ProfileNetmanager;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.network.http.DefaultSubscriber;

import rx.functions.Action1;

public class OriginProfileViewModel extends AndroidViewModel implements ProguardKeep {

    public final MutableLiveData<String> birthday = new MutableLiveData<>();


    /**
     * Created eagerly for each ViewModel instance; only updateLoginPw uses it.
     */
    private LoginContract.ILoginModel mLoginModel = new QueenLoginModel();
    private LoginContract.OriginEditView mOriginEditView;

    private LoginContract.IPWSettingView mSettingView;
    private LifecycleOwner mOwner;


    public void setSettingView(LoginContract.IPWSettingView view) {
        this.mSettingView = view;
    }

    public void setOriginEditView(LoginContract.OriginEditView originEditView) {
        this.mOriginEditView = originEditView;
    }

    public void setOwner(LifecycleOwner lifecycleOwner) {
        this.mOwner = lifecycleOwner;
        // LiveData delivers to this observer only while the owner is at least started, and it
        // replays the latest value when the owner becomes active again.
        birthday.observe(mOwner, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                setBirthday((String) o);
            }

            private void setBirthday(@Nullable String birthday) {
                if (mOriginEditView != null) {
                    mOriginEditView.setBirthdayData(birthday);
                }
            }
        });

        updatePWRsp.observe(lifecycleOwner, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                handlePwResult((RspQueenDefault<LoginResultEntity>) o);
            }

            private void handlePwResult(@Nullable RspQueenDefault<LoginResultEntity> rqd) {
                // A null response or an unset setting view skips both the success and the failure
                // callback.
                if (rqd != null && mSettingView != null) {
                    if (rqd.isSuccess) {
                        mSettingView.settingPwSuccess();
                    } else {
                        mSettingView.settingPwFailed(rqd.getErrorCode(), rqd.getErrorMessage());
                    }
                }
            }
        });

        updateOriginUserRsp.observe(lifecycleOwner, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                handleOriginInfo((OriginInfoWarp) o);
            }

            private void handleOriginInfo(@Nullable OriginInfoWarp warp) {
                if (mOriginEditView != null && warp != null) {
                    mOriginEditView.updateOriginInfo(warp.rsp, warp.mParam);
                }
            }
        });
    }

    /**
     * These are declared after setOwner, but field initialisers run before the constructor body,
     * so setOwner never sees them null.
     */
    public final MutableLiveData<RspQueenDefault<LoginResultEntity>> updatePWRsp = new MutableLiveData<>();

    public final MutableLiveData<OriginInfoWarp> updateOriginUserRsp = new MutableLiveData<>();

    public OriginProfileViewModel(@NonNull Application application) {
        super(application);
    }

    public void changeBirthday(String birthday) {
        this.birthday.setValue(birthday);
    }

    public void updateLoginPw(final String oldPw, final String md5Pw, final String msgCode, final String openId, final String accountId) {

        // doOnNext writes each emitted response into updatePWRsp. The subscribe call is what
        // starts the request; the method itself returns nothing to the caller.
        mLoginModel.updateLoginPw(oldPw, md5Pw, msgCode, openId, accountId).doOnNext(new Action1() {
            @Override
            public void call(Object o) {
                handlePwResult((RspQueenDefault<LoginResultEntity>) o);
            }

            private void handlePwResult(RspQueenDefault<LoginResultEntity> rqd) {
                updatePWRsp.setValue(rqd);
            }
        }).subscribe(new DefaultSubscriber("updateLoginPw"));
    }

    public void uploadOriginUserInfo(final ProfileNetmanager.UserInfoAddParam userInfoParam) {

        // The request parameter is captured and paired with its response, so the view learns which
        // input produced the result.
        ProfileNetmanager.addUserInfo(userInfoParam).doOnNext(new Action1() {
            @Override
            public void call(Object o) {
                handleUploadResult((RspQueenDefault<BaseEntity>) o);
            }

            private void handleUploadResult(RspQueenDefault<BaseEntity> rqd) {
                updateOriginUserRsp.setValue(new OriginInfoWarp(userInfoParam, rqd));
            }
        }).subscribe(new DefaultSubscriber("uploadOriginUserInfo"));
    }


    /**
     * Pairs an upload request with its response; the observer in setOwner reads both fields
     * directly.
     */
    private static class OriginInfoWarp implements ProguardKeep {
        public ProfileNetmanager.UserInfoAddParam mParam;
        private RspQueenDefault<BaseEntity> rsp;

        OriginInfoWarp(ProfileNetmanager.UserInfoAddParam param, RspQueenDefault<BaseEntity> rsp) {
            this.mParam = param;
            this.rsp = rsp;
        }
    }

}
