// Stand-in for the Shumei SDK's com.ishumei.net.DnsInfo: the DNS servers of the active network, comma-separated.
package com.ishumei.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;

import com.ishumei.app.ContextHolder;

import java.net.InetAddress;

public class DnsInfo {
    private static final DnsInfo INSTANCE = new DnsInfo();

    public static DnsInfo getInstance() {
        return INSTANCE;
    }

    public static String getDnsServers() {
        Context context = ContextHolder.appContext;
        ConnectivityManager cm = context == null ? null : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        LinkProperties lp = cm == null ? null : cm.getLinkProperties(cm.getActiveNetwork());
        StringBuilder sb = new StringBuilder();
        if (lp != null) {
            for (InetAddress a : lp.getDnsServers()) {
                if (sb.length() > 0) sb.append(',');
                sb.append(a.getHostAddress());
            }
        }
        return sb.toString();
    }
}
