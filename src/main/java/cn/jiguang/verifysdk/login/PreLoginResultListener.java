/*
 * Default CtAuth pre-login callback. It parses the JSON string reply into the request's CT result
 * and caches it on success, so CtccAuth.loginAuth can open the login screen without another
 * pre-login.
 */
package cn.jiguang.verifysdk.login;

import cn.com.chinatelecom.account.api.ResultListener;
import cn.jiguang.verifysdk.model.AuthRequest;
import cn.jiguang.verifysdk.model.AuthResult;
import cn.jiguang.verifysdk.utils.Logger;

import org.json.JSONObject;

public class PreLoginResultListener implements ResultListener {
    final CtccAuth auth;
    final AuthRequest request;

    PreLoginResultListener(CtccAuth auth, AuthRequest request) {
        this.auth = auth;
        this.request = request;
    }

    @Override
    public void onResult(String response) {
        try {
            Logger.verbose("JVerificationInterface", "ct prelogin get result:" + response);
            JSONObject json = new JSONObject(response);
            AuthResult result = this.request.resultHolder.ctResult;
            if (result.parseCtResult(json)) {
                this.auth.cache.put(result);
                this.request.operator = result.operator;
                this.request.finish(7000);
            } else if (CtccAuth.ERROR_CODES.contains(result.code)) {
                this.request.finish(2017);
            } else if (result.code == 30901) {
                this.auth.performNavReturnClick();
                this.request.finish(6006);
            } else {
                this.request.finish(7001);
            }
        } catch (Throwable e) {
            Logger.warn("JVerificationInterface", "ct prelogin e: " + e);
            this.request.finish(7001);
        }

    }
}
