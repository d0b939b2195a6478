// Stand-in for JVerification's cn.jiguang.verifysdk.api.JVerificationInterface (one-tap carrier login). No carrier
// service is reachable here: init succeeds (8000), while pre-login answers 7001 and login 6001, the SDK's failure codes,
// on the main thread.
package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class JVerificationInterface {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    public static void setDebugMode(boolean enable) {
    }

    public static void init(Context context, final RequestCallback<String> callback) {
        if (callback != null) MAIN.post(() -> callback.onResult(8000, "init success"));
    }

    public static void preLogin(Context context, int timeout, final PreLoginListener listener) {
        if (listener != null) MAIN.post(() -> listener.onResult(7001, "no carrier network"));
    }

    public static void setCustomUIWithConfig(JVerifyUIConfig config) {
        VerifySDK.getInstance().setCustomUIWithConfig(config);
    }

    public static void loginAuth(Context context, boolean autoFinish, final VerifyListener listener, AuthPageEventListener eventListener) {
        if (listener != null) MAIN.post(() -> listener.onResult(6001, "fetch loginToken failed", null));
    }

    /**
     * Empty: no auth page ever opens here, whereas the SDK closes its page.
     */
    public static void dismissLoginAuthActivity() {
    }
}
