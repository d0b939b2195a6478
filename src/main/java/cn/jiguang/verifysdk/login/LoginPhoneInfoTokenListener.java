/*
 * Handles the phone-info reply during a CM one-click login started by CmccAuth.startLoginAuth. On
 * success it chains into CmccAuth.loginAuth with the same request and credentials; other outcomes
 * finish the request with 2017 or 6001.
 */
package cn.jiguang.verifysdk.login;

import cn.jiguang.verifysdk.model.AuthRequest;
import cn.jiguang.verifysdk.model.AuthResult;
import cn.jiguang.verifysdk.utils.Logger;

import com.cmic.sso.sdk.auth.TokenListener;

import org.json.JSONObject;

public class LoginPhoneInfoTokenListener implements TokenListener {
    final CmccAuth auth;
    final AuthRequest request;
    final String appId;
    final String appSecret;

    LoginPhoneInfoTokenListener(CmccAuth auth, AuthRequest request, String appId, String appSecret) {
        this.auth = auth;
        this.request = request;
        this.appId = appId;
        this.appSecret = appSecret;
    }

    @Override
    public void onGetTokenComplete(int type, JSONObject json) {
        try {
            this.request.report(2005);
            if (this.request.cancelled) {
                return;
            }

            if (json != null) {
                AuthResult result = this.request.resultHolder.cmResult;
                result.code = json.optInt("resultCode");
                boolean desc = json.optBoolean("desc");
                if (result.code == 103000 && desc) {
                    this.auth.cache.put(result);
                    this.auth.loginAuth(appId, appSecret, this.request);
                    return;
                }

                if (result.code == 103119) {
                    this.request.finish(2017);
                    return;
                }

                Logger.error("JVerificationInterface", "CM getPhoneInfo result error, resultCode is : " + result.code);
                this.request.finish(6001);
            } else {
                Logger.error("JVerificationInterface", "CM getPhoneInfo result error, result is null ! ");
                this.request.finish(6001);
            }
        } catch (Throwable e) {
            Logger.warn("JVerificationInterface", "CM getPhoneInfo result error." + e.getMessage());
            this.request.finish(6001);
        }

    }
}
