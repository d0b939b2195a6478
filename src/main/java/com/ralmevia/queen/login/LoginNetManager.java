package com.ralmevia.queen.login;

import com.ralmevia.common.base.BaseEntity;
import com.ralmevia.common.network.HttpWorkerWrapper;
import com.ralmevia.common.network.builder.InkeDefaultURLBuilder;
import com.ralmevia.common.network.rsp.RspQueenDefault;
import com.ralmevia.common.user.entity.LoginResultEntity;
import com.ralmevia.common.user.entity.OAuthLoginResult;
import com.ralmevia.queen.login.entity.GetMsgCodeResultEntity;
import com.ralmevia.queen.login.entity.IPModel;
import com.ralmevia.queen.login.entity.UserRegisteredEntity;
import com.ralmevia.queen.login.entity.VerifyCodeResultEntity;
import com.quavatro.ingkee.base.utils.codec.EncodeUtils;
import com.quavatro.ingkee.network.builder.annotation.RequestUrl;
import com.quavatro.ingkee.network.http.param.ParamEntity;

import rx.Observable;

/**
 * Login requests. Password login, password update and code verification first ask the server for
 * the client's ip and send it along; when that lookup fails they complete without emitting.
 */
public class LoginNetManager {

    /**
     * A POST with no fields. Its result supplies the ip sent with password login, password update
     * and code verification.
     */
    public static Observable<RspQueenDefault<IPModel>> getIp() {
        return HttpWorkerWrapper.post(new GetIPParam(), new RspQueenDefault<>(IPModel.class), (byte) 0);
    }

    @RequestUrl(key = "IP_REFLECT", builder = InkeDefaultURLBuilder.class)
    private static class GetIPParam extends ParamEntity {
    }

    public static Observable<RspQueenDefault<GetMsgCodeResultEntity>> sendSmsCode(String dial_code, String phone_number, String action) {
        GetSmsParam param = new GetSmsParam();
        param.phone_number = phone_number;
        param.dial_code = dial_code;
        param.action = action;
        return HttpWorkerWrapper.post(param, new RspQueenDefault<>(GetMsgCodeResultEntity.class), (byte) 0);
    }

    @RequestUrl(key = "GET_SMS_CODE", builder = InkeDefaultURLBuilder.class)
    private static class GetSmsParam extends ParamEntity {
        String phone_number;
        String dial_code;
        String action;
    }

    public static Observable<RspQueenDefault<LoginResultEntity>> loginWithPassword(String dial_code, String open_id, String password, String token) {
        UserLoginParam param = new UserLoginParam();
        param.open_id = open_id;
        param.dial_code = dial_code;
        // The password is sent only in its EncodeUtils form.
        param.password = EncodeUtils.encode(password);
        param.token = token;
        // The param is built before the lookup and its ip is filled in inside flatMap, so the
        // login goes out only after a successful lookup. A response without an entity counts as a
        // failed lookup.
        return getIp().filter(rsp -> rsp.isSuccess && rsp.getResultEntity() != null).flatMap(rsp -> {
            param.ip = rsp.getResultEntity().ip;
            return HttpWorkerWrapper.post(param, new RspQueenDefault<>(LoginResultEntity.class), (byte) 0);
        });
    }

    @RequestUrl(key = "USER_LOGIN", builder = InkeDefaultURLBuilder.class)
    private static class UserLoginParam extends ParamEntity {
        String dial_code;
        String open_id;
        String password;
        String token;
        String ip;
    }

    public static Observable<RspQueenDefault<VerifyCodeResultEntity>> verifySmsCode(String code, String sms_id, String dial_code, String phone_number, String action) {
        VerifySmsCodeParam param = new VerifySmsCodeParam();
        param.action = action;
        param.phone_number = phone_number;
        param.dial_code = dial_code;
        param.code = code;
        param.sms_id = sms_id;
        // Same lookup and filter as loginWithPassword.
        return getIp().filter(rsp -> rsp.isSuccess && rsp.getResultEntity() != null).flatMap(rsp -> {
            param.ip = rsp.getResultEntity().ip;
            return HttpWorkerWrapper.post(param, new RspQueenDefault<>(VerifyCodeResultEntity.class), (byte) 0);
        });
    }

    @RequestUrl(key = "SMS_CODE_LOGIN", builder = InkeDefaultURLBuilder.class)
    private static class VerifySmsCodeParam extends ParamEntity {
        String action;
        String dial_code;
        String phone_number;
        String code;
        String sms_id;
        String ip;
    }

    public static Observable<RspQueenDefault<UserRegisteredEntity>> checkRegistered(String dial_code, String open_id) {
        UserRegisteredParam param = new UserRegisteredParam();
        param.open_id = open_id;
        param.dial_code = dial_code;
        // A GET, without the ip lookup.
        return HttpWorkerWrapper.get(param, new RspQueenDefault<>(UserRegisteredEntity.class), (byte) 0);
    }

    @RequestUrl(key = "USER_REGISTERED", builder = InkeDefaultURLBuilder.class)
    private static class UserRegisteredParam extends ParamEntity {
        String dial_code;
        String open_id;
    }

    public static Observable<RspQueenDefault<LoginResultEntity>> updatePassword(String dial_code, String open_id, String password, String action, String token) {
        UpdateLoginPWParam param = new UpdateLoginPWParam();
        param.action = action;
        param.open_id = open_id;
        param.dial_code = dial_code;
        // Same encoding as loginWithPassword.
        param.password = EncodeUtils.encode(password);
        param.token = token;
        // Same lookup and filter as loginWithPassword.
        return getIp().filter(rsp -> rsp.isSuccess && rsp.getResultEntity() != null).flatMap(rsp -> {
            param.ip = rsp.getResultEntity().ip;
            return HttpWorkerWrapper.post(param, new RspQueenDefault<>(LoginResultEntity.class), (byte) 0);
        });
    }

    @RequestUrl(key = "UPDATE_LOGIN_PASSWORD", builder = InkeDefaultURLBuilder.class)
    private static class UpdateLoginPWParam extends ParamEntity {
        String action;
        String dial_code;
        String open_id;
        String password;
        String token;
        String ip;
    }

    public static Observable<RspQueenDefault<OAuthLoginResult>> oauthLogin(UserOAuthLoginParam param) {
        // A GET with the fields of the param; fields the caller did not set stay null.
        return HttpWorkerWrapper.get(param, new RspQueenDefault<>(OAuthLoginResult.class), (byte) 0);
    }

    @RequestUrl(key = "USER_OAUTH_LOGIN", builder = InkeDefaultURLBuilder.class)
    public static class UserOAuthLoginParam extends ParamEntity {
        /**
         * All fields start null; callers fill the ones their login uses.
         */
        public String code = null;
        public String openid = null;
        public String platform = null;
        public String access_token = null;
        public String unionid = null;
        public String login_token = null;
        public String dial_code = null;
        public String tel_token = null;
    }

    public static Observable<RspQueenDefault<BaseEntity>> deactivateUser(String reason) {
        DeActiveParam param = new DeActiveParam();
        param.reason = reason;
        // A GET; reason is the only field.
        return HttpWorkerWrapper.get(param, new RspQueenDefault<>(BaseEntity.class), (byte) 0);
    }

    @RequestUrl(key = "USER_DEACTIVE", builder = InkeDefaultURLBuilder.class)
    private static class DeActiveParam extends ParamEntity {
        String reason;
    }

    public static Observable<RspQueenDefault<BaseEntity>> reactivateUser(String open_id) {
        ReActiveParam param = new ReActiveParam();
        param.open_id = open_id;
        // A GET with only open_id; unlike the password requests, there is no ip lookup.
        return HttpWorkerWrapper.get(param, new RspQueenDefault<>(BaseEntity.class), (byte) 0);
    }

    @RequestUrl(key = "USER_ACTIVE", builder = InkeDefaultURLBuilder.class)
    private static class ReActiveParam extends ParamEntity {
        String open_id;
    }
}
