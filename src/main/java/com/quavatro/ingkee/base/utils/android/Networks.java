package com.quavatro.ingkee.base.utils.android;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.quavatro.ingkee.base.utils.AppContextHolder;

/**
 * The current network, read from ConnectivityManager and kept until onNetworkChanged says it has
 * changed.
 */
public final class Networks {

    private static volatile NetworkInfo cachedInfo;
    private static volatile boolean cached;

    private Networks() {
    }

    /**
     * cachedInfo is written before the flag, so a thread that sees cached as true also sees the
     * info behind it. A missing ConnectivityManager is kept as no network.
     */
    private static NetworkInfo activeInfo() {
        if (!cached) {
            ConnectivityManager cm = (ConnectivityManager) AppContextHolder.getAppContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            cachedInfo = cm == null ? null : cm.getActiveNetworkInfo();
            cached = true;
        }
        return cachedInfo;
    }

    /**
     * Drops the kept state, so the next query reads the network again.
     */
    public static void onNetworkChanged() {
        cached = false;
        cachedInfo = null;
    }

    /**
     * Answers from the kept state until onNetworkChanged runs, even if the network has changed
     * meanwhile.
     */
    public static boolean isConnected() {
        NetworkInfo info = activeInfo();
        return info != null && info.isConnected();
    }

    public static boolean isAvailable() {
        NetworkInfo info = activeInfo();
        return info != null && info.isAvailable();
    }

    public static boolean isNetworkAvailable() {
        return isConnected();
    }

    /**
     * "WIFI", "MOBILE" and so on, or "NONE" without a network.
     */
    public static String getNetworkType() {
        NetworkInfo info = activeInfo();
        return info == null ? "NONE" : info.getTypeName();
    }
}
