// Stand-in for JVerification's config manager. The config comes from the SDK's server, which is not reachable here,
// so there is none and callers use their defaults.
package cn.jiguang.verifysdk.core;

public class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public ConfigItem getConfig() {
        return null;
    }
}
