package com.quavatro.ingkee.autotrack;

import java.util.HashMap;

import okhttp3.OkHttpClient;

/**
 * Settings for AutoTrackManager.initAutoTrack: where events go, who the user is, and the atom
 * values sent with them. retryInterval is in seconds (0 takes the default).
 */
public class AutoTrackConfig {
    public String appid;
    public String uid;
    public String cv;
    public String lc;
    public String cc;
    public String devi;
    public String smid;
    public String configUrl;
    public String uploadUrl;
    public String appToken;
    public String userToken;
    public String biz;
    public boolean debuggable;
    public int retryInterval;
    public OkHttpClient httpClient;
    /**
     * Starts empty rather than null, so callers can put entries into it directly.
     */
    public HashMap<String, String> extras = new HashMap<>();

    /**
     * Prints only a subset: tokens, device fields, cc, lc and extras are left out.
     */
    @Override
    public String toString() {
        return "AutoTrackConfig{appid=" + appid + ", uid=" + uid + ", cv=" + cv + ", biz=" + biz
                + ", configUrl=" + configUrl + ", uploadUrl=" + uploadUrl + ", retryInterval=" + retryInterval
                + ", debuggable=" + debuggable + "}";
    }
}
