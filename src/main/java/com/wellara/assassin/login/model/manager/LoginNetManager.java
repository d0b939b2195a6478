/*
 * Builds the two login network calls: requesting an SMS code for a region and phone, and logging
 * in with a phone, a request id and the code. Each method fills a parameter object. The object's
 * @RequestUrl key and URL builder pick the endpoint. The object then goes to
 * HttpWorkerWrapper.get, which returns an Observable of the typed HttpResponse.
 */
package com.wellara.assassin.login.model.manager;

import com.ralmevia.common.network.HttpWorkerWrapper;
import com.ralmevia.common.network.builder.InkeDefaultURLBuilder;
import com.wellara.assassin.login.model.LoginModel;
import com.wellara.assassin.login.model.ShortCodeModel;
import com.quavatro.ingkee.network.builder.annotation.RequestUrl;
import com.quavatro.ingkee.network.http.param.ParamEntity;
import com.quavatro.ingkee.network.http.response.HttpResponse;

import rx.Observable;

public class LoginNetManager {

    public static Observable<HttpResponse<ShortCodeModel>> requestSmsCode(String countryCode, String phoneNumver) {
        ReqSmsCodeParam param = new ReqSmsCodeParam();
        param.region = countryCode;
        param.phone = phoneNumver;
        // ShortCodeModel carries a request_id field, the same name that login sends in
        // ReqLoginParam.
        return HttpWorkerWrapper.get(param, new HttpResponse(ShortCodeModel.class), (byte) 0);
    }

    public static Observable<HttpResponse<LoginModel>> login(String phone, String requestId, String code) {
        ReqLoginParam param = new ReqLoginParam();
        param.phone = phone;
        param.request_id = requestId;
        param.code = code;
        // A phone login sends the fixed platform string "phone" and reuses the phone number as
        // open_id.
        param.platform = "phone";
        param.open_id = phone;
        return HttpWorkerWrapper.get(param, new HttpResponse(LoginModel.class), (byte) 0);
    }

    @RequestUrl(urlKey = "VERFICATION_CODE", builder = InkeDefaultURLBuilder.class)
    private static class ReqSmsCodeParam extends ParamEntity {
        public String region;

        public String phone;
    }

    @RequestUrl(urlKey = "USER_LOGIN_PLATFORM", builder = InkeDefaultURLBuilder.class)
    private static class ReqLoginParam extends ParamEntity {
        public String platform;

        public String open_id;

        public String phone;

        public String code;

        public String request_id;
    }

    @RequestUrl(urlKey = "USER_INFO", builder = InkeDefaultURLBuilder.class)
    private static class ReqNickParam extends ParamEntity {
        public int uid;

        public String nick;
    }
}
