// Stand-in for the Shumei SDK's com.ishumei.net.NetworkInfo: the active network type ("wifi", "mobile", "none").
package com.ishumei.net;

import android.content.Context;
import android.net.ConnectivityManager;

import com.ishumei.app.ContextHolder;

public class NetworkInfo {
    private static final NetworkInfo INSTANCE = new NetworkInfo();

    public static NetworkInfo getInstance() {
        return INSTANCE;
    }

    public String getNetworkType() {
        Context context = ContextHolder.appContext;
        ConnectivityManager cm = context == null ? null : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info == null || !info.isConnected() ? "none" : info.getTypeName().toLowerCase();
    }
}
