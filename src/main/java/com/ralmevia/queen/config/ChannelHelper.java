package com.ralmevia.queen.config;

import android.content.Context;
import android.content.pm.PackageManager;

import com.quavatro.ingkee.base.utils.AppContextHolder;

/**
 * Where this build comes from: its distribution channel, its version and whether it talks to the
 * test servers.
 */
public class ChannelHelper {
    private static final String CHANNEL_CODE = "official";
    private static final String LICENCE_ID = "queen";

    public static String getChannelCode() {
        return CHANNEL_CODE;
    }

    /**
     * The channel the install is attributed to.
     */
    public static String getAdCode() {
        // The same value as the channel code; both come from the one constant.
        return CHANNEL_CODE;
    }

    public static String getLicenceId() {
        return LICENCE_ID;
    }

    /**
     * The versionName of the installed package, or "" when it has none.
     */
    public static String getClientVersion() {
        Context context = AppContextHolder.getContext();
        try {
            // Flag 0 asks for the basic package info only; versionName is null when the package
            // declares none.
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return versionName != null ? versionName : "";
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static boolean isTest() {
        // Always false here.
        return false;
    }
}
