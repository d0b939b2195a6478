/*
 * Records the most recent network failure together with the current network type and DNS servers,
 * and hands it back once as a flat map for reporting.
 */
package com.ishumei.storage.error;

import com.ishumei.app.ContextHolder;
import com.ishumei.data.NetErrorRecord;
import com.ishumei.net.DnsInfo;
import com.ishumei.net.NetworkInfo;

import java.util.HashMap;
import java.util.Map;

public final class NetErrorRecorder {
    public static NetErrorRecorder getInstance() {
        return Holder.instance;
    }

    private NetErrorStore store;

    /**
     * Without an application context no store is created.
     */
    private NetErrorRecorder() {
        if (ContextHolder.appContext == null) {
            return;
        }
        this.store = new NetErrorStore();
    }

    /**
     * The second argument is matched as a URL; any other value is stored as given.
     */
    public final synchronized void record(String error, String dns) {
        String path;
        // known endpoints are stored as short codes
        if (dns.contains("/v3/profile/android")) {
            path = "1";
        } else if (dns.contains("/v3/cloudconf")) {
            path = "2";
        } else {
            path = dns;
        }
        NetErrorStore store = this.store;
        String net = NetworkInfo.getInstance().getNetworkType();
        DnsInfo.getInstance();
        store.saveError(error, path, net, DnsInfo.getDnsServers());
    }

    /**
     * Returns an empty map when nothing is stored; otherwise the stored error is removed, so each
     * record comes back only once.
     */
    public final synchronized Map<String, String> pullPending() {
        Map<String, String> map = new HashMap<String, String>();
        NetErrorRecord p = this.store.popError();
        if (p == null) {
            return map;
        }
        map.put("ex", p.getException());
        map.put("net", p.getNet());
        map.put("t", p.getTime());
        map.put("url", p.getUrl());
        map.put("dns", p.getDns());
        return map;
    }

    static final class Holder {
        private static final NetErrorRecorder instance = new NetErrorRecorder();
    }
}
