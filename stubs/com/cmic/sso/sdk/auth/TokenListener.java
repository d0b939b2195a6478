// Stand-in for China Mobile SSO's com.cmic.sso.sdk.auth.TokenListener.
package com.cmic.sso.sdk.auth;

import org.json.JSONObject;

public interface TokenListener {
    void onGetTokenComplete(int requestCode, JSONObject result);
}
