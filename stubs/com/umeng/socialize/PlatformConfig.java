// Stand-in for Umeng share's com.umeng.socialize.PlatformConfig (platform keys). No share platform is reachable here,
// so the keys have no use.
package com.umeng.socialize;

public class PlatformConfig {
    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setSinaWeibo(String appKey, String appSecret, String redirectUrl) {
    }

    public static void setQQZone(String appId, String appKey) {
    }
}
