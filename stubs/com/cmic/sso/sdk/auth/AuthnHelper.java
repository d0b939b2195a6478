// Stand-in for China Mobile SSO's com.cmic.sso.sdk.auth.AuthnHelper. There is no SIM or carrier data network here, so
// every token request answers the SDK's "data network not enabled" failure (200027); no auth page is opened.
package com.cmic.sso.sdk.auth;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthnHelper {
    private static AuthnHelper instance;
    private final Context context;

    private AuthnHelper(Context context) {
        this.context = context;
    }

    public static synchronized AuthnHelper getInstance(Context context) {
        if (instance == null) instance = new AuthnHelper(context);
        return instance;
    }

    public static void setDebugMode(boolean debug) {
    }

    public JSONObject getNetworkType(Context context) {
        JSONObject json = new JSONObject();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        int type = info == null || !info.isConnected() ? 0 : info.getType() == ConnectivityManager.TYPE_WIFI ? 2 : 1;
        try {
            // operatortype is always "0" here; the carrier SDK reports the SIM's operator.
            json.put("operatortype", "0");
            json.put("networktype", String.valueOf(type));
        } catch (JSONException ignored) {
        }
        return json;
    }

    public void SMSAuthOn(boolean on) {
    }

    public void delScrip() {
    }

    public void quitAuthActivity() {
    }

    public void getPhoneInfo(String appId, String appKey, long timeout, TokenListener listener) {
        fail(listener);
    }

    public void loginAuth(String appId, String appKey, TokenListener listener) {
        fail(listener);
    }

    public void mobileAuth(String appId, String appKey, TokenListener listener) {
        fail(listener);
    }

    private void fail(TokenListener listener) {
        if (listener == null) return;
        JSONObject json = new JSONObject();
        try {
            json.put("resultCode", "200027");
            json.put("resultDesc", "data network not enabled");
        } catch (JSONException ignored) {
        }
        // Calls back before returning; the carrier SDK answers asynchronously.
        listener.onGetTokenComplete(0, json);
    }
}
