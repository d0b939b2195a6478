/*
 * Receives the mobileAuth token reply for the pre-fetch path started by CmccAuth.preGetPhoneInfo.
 * It finishes the request held by the MobileAuthTokenListener that created it.
 */
package cn.jiguang.verifysdk.login;

import cn.jiguang.verifysdk.model.AuthResult;
import cn.jiguang.verifysdk.utils.Logger;

import com.cmic.sso.sdk.auth.TokenListener;

import org.json.JSONObject;

public class MobileAuthResultListener implements TokenListener {
    final MobileAuthTokenListener listener;

    MobileAuthResultListener(MobileAuthTokenListener listener) {
        this.listener = listener;
    }

    @Override
    public void onGetTokenComplete(int type, JSONObject json) {
        try {
            Logger.verbose("JVerificationInterface", "cm getToken=" + json);
            AuthResult result = this.listener.request.resultHolder.cmResult;
            if (result.parseCmResult(json)) {
                this.listener.request.value = result.token;
                this.listener.request.operator = result.operator;
                this.listener.request.finish(2000);
            } else {
                this.listener.request.operator = result.operator;
                this.listener.request.finish(1);
            }
        } catch (Throwable e) {
            Logger.warn("JVerificationInterface", "cmcc getToken e:" + e);
            this.listener.request.finish(1);
        }

    }
}
