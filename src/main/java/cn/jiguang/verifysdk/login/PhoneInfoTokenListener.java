/*
 * Default CM phone-info callback, used by CmccAuth.getPhoneInfo when no listener is given. It only
 * caches and reports, without moving on to a token or login step.
 */
package cn.jiguang.verifysdk.login;

import cn.jiguang.verifysdk.model.AuthRequest;
import cn.jiguang.verifysdk.model.AuthResult;
import cn.jiguang.verifysdk.utils.Logger;

import com.cmic.sso.sdk.auth.TokenListener;

import org.json.JSONObject;

public class PhoneInfoTokenListener implements TokenListener {
    final CmccAuth auth;
    final AuthRequest request;

    PhoneInfoTokenListener(CmccAuth auth, AuthRequest request) {
        this.auth = auth;
        this.request = request;
    }

    @Override
    public void onGetTokenComplete(int type, JSONObject json) {
        try {
            if (json != null) {
                AuthResult result = this.request.resultHolder.cmResult;
                result.code = json.optInt("resultCode");
                boolean desc = json.optBoolean("desc");
                if (result.code == 103000 && desc) {
                    this.auth.cache.put(result);
                    this.request.operator = "CM";
                    this.request.finish(7000);
                    return;
                }

                if (result.code == 103119) {
                    this.request.finish(2017);
                    return;
                }

                Logger.error("JVerificationInterface", "CM getPhoneInfo result error, resultCode is : " + result.code);
                result.message = "getPhoneInfo result failed";
                this.request.finish(7001);
            } else {
                Logger.error("JVerificationInterface", "CM getPhoneInfo result error, result is null ! ");
                this.request.finish(7001);
            }
        } catch (Throwable e) {
            Logger.error("JVerificationInterface", "CM getPhoneInfo result error." + e.getMessage(), e);
            this.request.finish(7001);
        }

    }
}
