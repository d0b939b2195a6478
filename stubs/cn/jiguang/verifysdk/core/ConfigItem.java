// Stand-in for JVerification's server-sent config entry (prefetch cache lifetimes per carrier, in ms).
package cn.jiguang.verifysdk.core;

public class ConfigItem {
    public long cmCacheTimeout;
    public long ctCacheTimeout;
    public long cuCacheTimeout;
}
