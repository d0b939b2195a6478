/*
 * Finishes the AuthRequest of CtccAuth.getPreCode from the PreCodeClient reply, writing into the
 * AuthResult that getPreCode attached to the request beforehand.
 */
package cn.jiguang.verifysdk.login;

import cn.jiguang.verifysdk.model.AuthRequest;
import cn.jiguang.verifysdk.model.AuthResult;
import cn.jiguang.verifysdk.telecom.PreCodeListener;
import cn.jiguang.verifysdk.utils.Logger;

public class PreCodeCallback implements PreCodeListener {
    final CtccAuth auth;
    final AuthResult result;
    final AuthRequest request;

    PreCodeCallback(CtccAuth auth, AuthResult result, AuthRequest request) {
        this.auth = auth;
        this.result = result;
        this.request = request;
    }

    @Override
    public void onResult(int code, String token, String message, String operator) {
        try {
            // The log shows only *** or null for the token, keeping its value out of this line.
            Logger.verbose("JVerificationInterface", "ctcc getPreCode code=" + code + " token=" + (token != null ? "***" : "null") + " message=" + message + " op=" + operator);
            if (result.setResult(code, token, message, operator)) {
                this.request.value = result.token;
                this.request.operator = result.operator;
                this.request.finish(2000);
            } else if (CtccAuth.ERROR_CODES.contains(result.code)) {
                this.request.finish(2017);
            } else if (result.code == 30901) {
                this.auth.performNavReturnClick();
                this.request.finish(6006);
            } else {
                this.request.operator = result.operator;
                this.request.finish(3);
            }
        } catch (Throwable e) {
            Logger.warn("JVerificationInterface", "ctcc getPreCode e:" + e + " code=" + code + " msg=" + message);
            this.request.finish(3);
        }

    }

    @Override
    public void onError(int code, String message) {
        try {
            Logger.warn("JVerificationInterface", "ctcc getPreCode e: code=" + code + " msg=" + message);
            result.setResult(code, null, message, null);
            this.request.finish(3);
        } catch (Throwable e) {
            Logger.warn("JVerificationInterface", "ctcc getPreCode e:" + e + " code=" + code + " msg=" + message);
            this.request.finish(3);
        }

    }
}
