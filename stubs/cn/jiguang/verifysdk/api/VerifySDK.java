// Stand-in for JVerification's cn.jiguang.verifysdk.api.VerifySDK: holds the custom auth page UI config.
package cn.jiguang.verifysdk.api;

public class VerifySDK {
    private static final VerifySDK INSTANCE = new VerifySDK();
    private volatile JVerifyUIConfig uiConfig;

    public static VerifySDK getInstance() {
        return INSTANCE;
    }

    public JVerifyUIConfig getCustomUIConfig() {
        JVerifyUIConfig c = uiConfig;
        return c != null ? c : new JVerifyUIConfig.Builder().build();
    }

    public void setCustomUIWithConfig(JVerifyUIConfig config) {
        uiConfig = config;
    }
}
