package cn.jiguang.verifysdk.login;

import cn.com.chinatelecom.account.api.ResultListener;
import cn.jiguang.verifysdk.api.VerifyListener;
import cn.jiguang.verifysdk.model.AuthResult;
import cn.jiguang.verifysdk.utils.Logger;

import org.json.JSONObject;

/**
 * Answer of the CT login request: cancels the timeout and hands the token (6000) or the failure
 * (6001) to the listener that is still waiting.
 */
public class LoginResultListener implements ResultListener {
    final CtccAuth auth;
    final AuthResult result;

    LoginResultListener(CtccAuth auth, AuthResult result) {
        this.auth = auth;
        this.result = result;
    }

    @Override
    public void onResult(String response) {
        // Cancels the pending timeout message for this login.
        auth.handler.removeMessages(2005);
        VerifyListener listener;
        // The listener is taken and cleared under the lock shared with the timeout handler, so
        // only one of the two ever reports.
        synchronized (auth.lock) {
            listener = auth.verifyListener;
            auth.verifyListener = null;
        }
        // The timeout has already answered.
        if (listener == null) {
            return;
        }
        boolean success;
        try {
            Logger.verbose("JVerificationInterface", "ct login get result:" + response);
            success = result.parseCtResult(new JSONObject(response));
        } catch (Throwable e) {
            Logger.warn("JVerificationInterface", "ct login e: " + e);
            success = false;
        }
        if (success) {
            listener.onResult(6000, result.token, "CT");
        } else {
            listener.onResult(6001, result.message, "CT");
        }
    }
}
