// Stand-in for JVerification's China Telecom pre-code client. There is no carrier network here, so every request
// ends in onError with the telecom network-error code.
package cn.jiguang.verifysdk.telecom;

import android.content.Context;

public class PreCodeClient {
    private static final PreCodeClient INSTANCE = new PreCodeClient();

    public static PreCodeClient getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, String appSecret) {
    }

    public void getPreCode(PreCodeListener listener) {
        // Calls back before returning, unlike the carrier SDK.
        if (listener != null) listener.onError(-8001, "network error");
    }
}
