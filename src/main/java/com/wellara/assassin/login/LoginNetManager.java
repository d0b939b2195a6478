/*
 * Builds the account requests as Rx observables over HttpWorkerWrapper: IP lookup, sending and
 * checking SMS codes, password login, registration lookup, password change, third-party OAuth, and
 * deactivation and reactivation. Each request is a ParamEntity subclass tagged with a @RequestUrl
 * key and filled from the method arguments. Password login, SMS verification and password change
 * first call getIp, keep only a successful reply that carries an entity, and copy its ip into the
 * param. Only then do they issue the main post, so no main request is sent when the IP step fails.
 * getIp and getSmsCode show a toast when the reply's error code is -1.
 */
package com.wellara.assassin.login;

import com.ralmevia.common.base.BaseEntity;
import com.ralmevia.common.network.HttpWorkerWrapper;
import com.ralmevia.common.network.builder.InkeDefaultURLBuilder;
import com.ralmevia.common.network.rsp.RspQueenDefault;
import com.ralmevia.common.user.entity.LoginResultEntity;
import com.ralmevia.common.user.entity.OAuthLoginResult;
import com.ralmevia.common.util.toast.ToastUtils;
import com.wellara.assassin.login.entity.GetMsgCodeResultEntity;
import com.wellara.assassin.login.entity.IPModel;
import com.wellara.assassin.login.entity.UserRegisteredEntity;
import com.wellara.assassin.login.entity.VerifyCodeResultEntity;
import com.quavatro.ingkee.base.utils.codec.EncodeUtils;
import com.quavatro.ingkee.network.builder.annotation.RequestUrl;
import com.quavatro.ingkee.network.http.param.ParamEntity;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class LoginNetManager {

    /**
     * 获取IP
     */
    public static Observable<RspQueenDefault<IPModel>> getIp() {
        // getIp takes no arguments; GetIPParam carries only what ParamEntity holds.
        RspQueenDefault<IPModel> response = new RspQueenDefault<>(IPModel.class);
        // doOnNext runs the check as a side effect and passes the reply on unchanged, so
        // subscribers, including the chains built on getIp below, still receive it.
        return HttpWorkerWrapper.post(new GetIPParam(), response, (byte) 0)
                .doOnNext(new Action1<RspQueenDefault<IPModel>>() {
                    @Override
                    public void call(RspQueenDefault<IPModel> rqd) {
                        handleError(rqd);
                    }

                    private void handleError(RspQueenDefault<IPModel> rqd) {
                        // Only an error code of exactly -1 triggers the prompt; any other failure
                        // passes through here without a toast.
                        if (rqd.getErrorCode() == -1) {
                            ToastUtils.showToast("网络不给力，请重试");
                        }
                    }
                });

    }

    /**
     * IP
     */
    @RequestUrl(key = "IP_REFLECT", builder = InkeDefaultURLBuilder.class)
    private static class GetIPParam extends ParamEntity {
    }

    /**
     * 发送验证码
     */
    public static Observable<RspQueenDefault<GetMsgCodeResultEntity>> getSmsCode(String dial_code, String phone_number, String action) {

        GetSmsParam param = new GetSmsParam();
        param.phone_number = phone_number;
        param.dial_code = dial_code;
        param.action = action;

        RspQueenDefault<GetMsgCodeResultEntity> response = new RspQueenDefault<>(GetMsgCodeResultEntity.class);

        // Same toast-on-minus-one handling as getIp, and the reply still reaches the caller
        // afterwards.
        return HttpWorkerWrapper.post(param, response, (byte) 0)
                .doOnNext(new Action1<RspQueenDefault<GetMsgCodeResultEntity>>() {
                    @Override
                    public void call(RspQueenDefault<GetMsgCodeResultEntity> rqd) {
                        handleError(rqd);
                    }

                    private void handleError(RspQueenDefault<GetMsgCodeResultEntity> rqd) {
                        if (rqd.getErrorCode() == -1) {
                            ToastUtils.showToast("网络不给力，请重试");
                        }
                    }
                });

    }

    @RequestUrl(key = "GET_SMS_CODE", builder = InkeDefaultURLBuilder.class)
    private static class GetSmsParam extends ParamEntity {
        String phone_number;
        String dial_code;
        String action;
    }


    /**
     * 登录接口
     *
     */
    public static Observable<RspQueenDefault<LoginResultEntity>> login(String dial_code, String open_id, String password, String token) {

        UserLoginParam param = new UserLoginParam();
        param.open_id = open_id;
        param.dial_code = dial_code;
        // The raw password is not placed in the request; only the output of EncodeUtils.encode is
        // stored in the param.
        param.password = EncodeUtils.encode(password);
        param.token = token;

        final RspQueenDefault<LoginResultEntity> response = new RspQueenDefault<>(LoginResultEntity.class);
        // getIp's toast already fires on a -1 reply at this point, before the filter below drops
        // that reply.
        return getIp()
                .filter(new Func1<RspQueenDefault<IPModel>, Boolean>() {
                    @Override
                    public Boolean call(RspQueenDefault<IPModel> rspQueenDefault) {
                        // A failed reply, or one without an entity, is filtered out, so the
                        // returned observable completes with no LoginResultEntity emitted and no
                        // login post made.
                        return rspQueenDefault.isSuccess
                                && (rspQueenDefault.getResultEntity() != null);
                    }
                })
                .flatMap(new Func1<RspQueenDefault<IPModel>, Observable<RspQueenDefault<LoginResultEntity>>>() {
                    @Override
                    public Observable<RspQueenDefault<LoginResultEntity>> call(RspQueenDefault<IPModel> rspQueenDefault) {
                        // The captured param is written on each emission, so the ip sent is always
                        // the one from the lookup that just arrived.
                        param.ip = rspQueenDefault.getResultEntity().ip;
                        // flatMap swaps the IP observable for the login post; the response wrapper
                        // comes from the enclosing method scope.
                        return HttpWorkerWrapper.post(param, response, (byte) 0);
                    }
                });
    }

    /**
     * ip is left null at construction and filled only inside the flatMap, after the IP lookup
     * succeeds.
     */
    @RequestUrl(key = "USER_LOGIN", builder = InkeDefaultURLBuilder.class)
    private static class UserLoginParam extends ParamEntity {
        String dial_code;
        String open_id;
        String password;
        String token;
        String ip;
    }



    /**
     * 校验短信验证码
     *
     */
    public static Observable<RspQueenDefault<VerifyCodeResultEntity>> verifySmsCode(String code, String sms_id, String dial_code, String phone_number, String action) {
        VerifySmsCodeParam param = new VerifySmsCodeParam();
        param.action = action;
        param.phone_number = phone_number;
        param.dial_code = dial_code;
        param.code = code;
        param.sms_id = sms_id;

        final RspQueenDefault<VerifyCodeResultEntity> response = new RspQueenDefault<>(VerifyCodeResultEntity.class);
        // Verification runs through the same getIp, filter and flatMap chain as login, so a failed
        // IP lookup means the SMS code is never checked.
        return getIp()
                .filter(new Func1<RspQueenDefault<IPModel>, Boolean>() {
                    @Override
                    public Boolean call(RspQueenDefault<IPModel> rspQueenDefault) {
                        return rspQueenDefault.isSuccess
                                && (rspQueenDefault.getResultEntity() != null);
                    }
                })
                .flatMap(new Func1<RspQueenDefault<IPModel>, Observable<RspQueenDefault<VerifyCodeResultEntity>>>() {
                    @Override
                    public Observable<RspQueenDefault<VerifyCodeResultEntity>> call(RspQueenDefault<IPModel> rspQueenDefault) {
                        param.ip = rspQueenDefault.getResultEntity().ip;
                        return HttpWorkerWrapper.post(param, response, (byte) 0);
                    }
                });

    }

    /**
     * Verification is sent under the SMS_CODE_LOGIN key, with ip filled in from the lookup.
     */
    @RequestUrl(key = "SMS_CODE_LOGIN", builder = InkeDefaultURLBuilder.class)
    private static class VerifySmsCodeParam extends ParamEntity {
        String action;
        String dial_code;
        String phone_number;
        String code;
        String sms_id;
        String ip;
    }

    /**
     * 获取用户注册信息
     *
     */
    public static Observable<RspQueenDefault<UserRegisteredEntity>> getUserRegistered(String dial_code, String open_id) {

        UserRegisteredParam param = new UserRegisteredParam();
        param.open_id = open_id;
        param.dial_code = dial_code;

        RspQueenDefault<UserRegisteredEntity> response = new RspQueenDefault<>(UserRegisteredEntity.class);

        // Unlike login, this is a plain get with no IP step; dial_code and open_id are its only
        // fields.
        return HttpWorkerWrapper.get(param, response, (byte) 0);

    }

    @RequestUrl(key = "USER_REGISTERED", builder = InkeDefaultURLBuilder.class)
    private static class UserRegisteredParam extends ParamEntity {
        String dial_code;
        String open_id;
    }

    /**
     * 修改登录密码
     *
     */
    public static Observable<RspQueenDefault<LoginResultEntity>> updateLoginPassword(String dial_code, String open_id,
                                                                                     String password, String action, String token) {
        UpdateLoginPWParam param = new UpdateLoginPWParam();
        param.action = action;
        param.open_id = open_id;
        param.dial_code = dial_code;
        // Encoded the same way as in login before being sent.
        param.password = EncodeUtils.encode(password);
        param.token = token;

        final RspQueenDefault<LoginResultEntity> response = new RspQueenDefault<>(LoginResultEntity.class);
        // Password change also waits on a successful IP lookup; the action argument is carried
        // through unmodified.
        return getIp()
                .filter(new Func1<RspQueenDefault<IPModel>, Boolean>() {
                    @Override
                    public Boolean call(RspQueenDefault<IPModel> rspQueenDefault) {
                        return rspQueenDefault.isSuccess
                                && (rspQueenDefault.getResultEntity() != null);
                    }
                })
                .flatMap(new Func1<RspQueenDefault<IPModel>, Observable<RspQueenDefault<LoginResultEntity>>>() {
                    @Override
                    public Observable<RspQueenDefault<LoginResultEntity>> call(RspQueenDefault<IPModel> rspQueenDefault) {
                        param.ip = rspQueenDefault.getResultEntity().ip;
                        return HttpWorkerWrapper.post(param, response, (byte) 0);
                    }
                });

    }

    /**
     * Same fields as the login param plus action; ip again is set only after the lookup.
     */
    @RequestUrl(key = "UPDATE_LOGIN_PASSWORD", builder = InkeDefaultURLBuilder.class)
    private static class UpdateLoginPWParam extends ParamEntity {
        String action;
        String dial_code;
        String open_id;
        String password;
        String token;
        String ip;
    }

    /**
     * 三方登录token获取
     *
     */
    public static Observable<RspQueenDefault<OAuthLoginResult>> oauthLogin(UserOAuthLoginParam param) {
        // The caller builds and fills the public param class itself, so any field it leaves unset
        // stays null as initialised below.
        return HttpWorkerWrapper.get(param, new RspQueenDefault<>(OAuthLoginResult.class), (byte) 0);
    }

    @RequestUrl(key = "USER_OAUTH_LOGIN", builder = InkeDefaultURLBuilder.class)
    public static class UserOAuthLoginParam extends ParamEntity {

        /**
         * Every field starts as null; which ones a given request fills is decided by the caller.
         */
        public String code = null;
        public String openid = null;
        public String platform = null;
        public String access_token = null;
        public String unionid = null;

        public String login_token = null;
    }

    /**
     * Sends the reason as a get with a BaseEntity reply; no IP lookup or toast handling is
     * attached.
     */
    public static Observable<RspQueenDefault<BaseEntity>> deactivate(String reason) {
        DeActiveParam param = new DeActiveParam();
        param.reason = reason;
        return HttpWorkerWrapper.get(param, new RspQueenDefault<>(BaseEntity.class), (byte) 0);
    }

    @RequestUrl(key = "USER_DEACTIVE", builder = InkeDefaultURLBuilder.class)
    private static class DeActiveParam extends ParamEntity {
        String reason;
    }

    /**
     * Mirrors deactivate, keyed by open_id and sent under USER_ACTIVE.
     */
    public static Observable<RspQueenDefault<BaseEntity>> reactivate(String open_id) {
        ReActiveParam param = new ReActiveParam();
        param.open_id = open_id;
        return HttpWorkerWrapper.get(param, new RspQueenDefault<>(BaseEntity.class), (byte) 0);
    }

    @RequestUrl(key = "USER_ACTIVE", builder = InkeDefaultURLBuilder.class)
    private static class ReActiveParam extends ParamEntity {
        String open_id;
    }
}
