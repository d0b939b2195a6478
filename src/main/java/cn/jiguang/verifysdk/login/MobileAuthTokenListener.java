/*
 * First stage of CmccAuth.preGetPhoneInfo. It checks the phone-info reply and, on success, caches
 * it and asks for a token with mobileAuth, passing itself to MobileAuthResultListener so the
 * second stage reaches the same request.
 */
package cn.jiguang.verifysdk.login;

import cn.jiguang.verifysdk.model.AuthRequest;
import cn.jiguang.verifysdk.model.AuthResult;
import cn.jiguang.verifysdk.utils.Logger;

import com.cmic.sso.sdk.auth.TokenListener;

import org.json.JSONObject;

public class MobileAuthTokenListener implements TokenListener {
    final CmccAuth auth;
    final AuthRequest request;
    final String appId;
    final String appSecret;

    MobileAuthTokenListener(CmccAuth auth, AuthRequest request, String appId, String appSecret) {
        this.auth = auth;
        this.request = request;
        this.appId = appId;
        this.appSecret = appSecret;
    }

    @Override
    public void onGetTokenComplete(int type, JSONObject result) {
        try {
            if (result != null) {
                AuthResult authResult = this.request.resultHolder.cmResult;
                authResult.code = result.optInt("resultCode");
                boolean desc = result.optBoolean("desc");
                if (authResult.code == 103000 && desc) {
                    Logger.debug("JVerificationInterface", "start cm getToken");
                    this.auth.cache.put(authResult);
                    this.auth.authHelper.mobileAuth(appId, appSecret, new MobileAuthResultListener(this));
                    return;
                }

                if (authResult.code == 103119) {
                    this.request.finish(2017);
                    return;
                }

                Logger.error("JVerificationInterface", "CM getToken result error, resultCode is : " + authResult.code);
                this.request.finish(1);
            } else {
                Logger.error("JVerificationInterface", "CM getToken result error, result is null ! ");
                this.request.finish(1);
            }
        } catch (Throwable e) {
            Logger.warn("JVerificationInterface", "cmcc getToken e:" + e);
            this.request.finish(1);
        }

    }
}
