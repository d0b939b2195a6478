// Stand-in for China Telecom's cn.com.chinatelecom.account.api.CtAuth. There is no carrier network here, so pre-login
// and login answer the SDK's network-error result (-8001) in its JSON form.
package cn.com.chinatelecom.account.api;

import android.content.Context;

public class CtAuth {
    private static final CtAuth INSTANCE = new CtAuth();
    private TraceLogger logger;

    public static CtAuth getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, String appSecret, TraceLogger logger) {
        this.logger = logger;
    }

    public void requestPreLogin(CtSetting setting, ResultListener listener) {
        fail("requestPreLogin", listener);
    }

    public void requestLogin(String accessCode, CtSetting setting, ResultListener listener) {
        fail("requestLogin", listener);
    }

    private void fail(String what, ResultListener listener) {
        if (logger != null) logger.warn("CtAuth", what + ": no carrier network", null);
        if (listener != null) listener.onResult("{\"result\":-8001,\"msg\":\"network error\"}");
    }
}
