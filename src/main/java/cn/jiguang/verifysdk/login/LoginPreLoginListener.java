package cn.jiguang.verifysdk.login;

import android.content.Context;

import cn.com.chinatelecom.account.api.ResultListener;
import cn.jiguang.verifysdk.model.AuthRequest;
import cn.jiguang.verifysdk.model.AuthResult;
import cn.jiguang.verifysdk.utils.Logger;

import org.json.JSONObject;

/**
 * Prefetch made on the way to the CT login: a good result is cached and the login goes on with
 * it; failures end the request with the same codes as a plain prefetch.
 */
public class LoginPreLoginListener implements ResultListener {
    final CtccAuth auth;
    final AuthRequest request;
    final Context context;
    final String appId;
    final String appSecret;

    LoginPreLoginListener(CtccAuth auth, AuthRequest request, Context context, String appId, String appSecret) {
        this.auth = auth;
        this.request = request;
        this.context = context;
        this.appId = appId;
        this.appSecret = appSecret;
    }

    @Override
    public void onResult(String response) {
        try {
            Logger.verbose("JVerificationInterface", "ct login prelogin get result:" + response);
            AuthResult result = this.request.resultHolder.ctResult;
            // A good result is cached and the request takes its operator before the login
            // continues with the same request.
            if (result.parseCtResult(new JSONObject(response))) {
                this.auth.cache.put(result);
                this.request.operator = result.operator;
                this.auth.loginAuth(context, appId, appSecret, request);
            } else if (CtccAuth.ERROR_CODES.contains(result.code)) {
                this.request.finish(2017);
            } else if (result.code == 30901) {
                this.auth.performNavReturnClick();
                this.request.finish(6006);
            } else {
                this.request.finish(6001);
            }
        } catch (Throwable e) {
            Logger.warn("JVerificationInterface", "ct login prelogin e: " + e);
            this.request.finish(6001);
        }
    }
}
