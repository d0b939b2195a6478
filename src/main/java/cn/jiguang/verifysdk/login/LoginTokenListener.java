/*
 * Maps the CM login reply to an AuthRequest finish code, then resets the shared login state in
 * CmccAuth, VerifySDK and LoginSession.
 */
package cn.jiguang.verifysdk.login;

import cn.jiguang.verifysdk.api.VerifySDK;
import cn.jiguang.verifysdk.model.AuthRequest;
import cn.jiguang.verifysdk.model.AuthResult;
import cn.jiguang.verifysdk.utils.Logger;

import com.cmic.sso.sdk.auth.TokenListener;

import org.json.JSONObject;

public class LoginTokenListener implements TokenListener {
    final CmccAuth auth;
    final AuthRequest request;

    LoginTokenListener(CmccAuth auth, AuthRequest request) {
        this.auth = auth;
        this.request = request;
    }

    @Override
    public void onGetTokenComplete(int type, JSONObject json) {
        try {
            Logger.verbose("JVerificationInterface", "cm loginAuth=" + json);
            AuthResult result = this.request.resultHolder.cmResult;
            if (result.parseLoginResult(json)) {
                this.request.value = result.token;
                this.request.operator = result.operator;
                this.request.finish(6000);
            } else {
                this.request.operator = result.operator;
                if (result.code == 200020) {
                    this.request.finish(6002);
                } else if (result.code == 200040) {
                    this.request.value = "UI 资源加载异常";
                    this.request.finish(6003);
                } else if (result.code == 103119) {
                    this.request.finish(2017);
                } else if (result.code == 103902) {
                    this.auth.performNavReturnClick();
                    this.request.value = "prelogin result expired.";
                    this.request.finish(6006);
                } else {
                    this.request.finish(6001);
                }
            }

            // Runs after both branches: closes the SDK screen when autoFinish is set, then clears
            // the custom UI config, currentRequest and the LoginSession. An exception jumps to the
            // catch and finishes with 6001 without this cleanup.
            if (this.request.autoFinish) {
                this.auth.authHelper.quitAuthActivity();
            }

            VerifySDK.getInstance().setCustomUIWithConfig(null);
            CmccAuth.instance.currentRequest = null;
            LoginSession.end();
        } catch (Throwable e) {
            Logger.warn("JVerificationInterface", "cmcc loginAuth e:" + e);
            this.request.finish(6001);
        }

    }
}
