/*
 * Persists a list of ConnectionInfo as one "host:port;" string in preferences and keeps the last
 * list in memory. saveHosts writes the preference and then the cache. loadHosts returns the cache
 * if it is set; otherwise it parses the stored string, skips malformed entries, and caches the
 * result only if it is non-empty.
 */
package com.ralmevia.queen.conn.config;

import android.text.TextUtils;

import com.wellara.conn.core.address.ConnectionInfo;
import com.ralmevia.queen.util.functional.FluentIterable;
import com.ralmevia.queen.util.functional.Functions;
import com.quavatro.ingkee.base.utils.collection.CollectionUtils;
import com.quavatro.ingkee.base.utils.guava.Preconditions;
import com.quavatro.ingkee.base.utils.prefs.PrefsUtils;

import java.util.List;

public class HostListStore {
    private final PrefsUtils.PrefString prefs;
    /**
     * Guarded by synchronized(this); it stays null until the first save or the first non-empty
     * load.
     */
    private List<ConnectionInfo> cachedHosts;

    HostListStore(String key) {
        prefs = PrefsUtils.stringPref(key, "");
    }

    /**
     * Example: [a:1, b:2] is stored as "a:1;b:2;". The caller's list is cached by reference, so
     * later changes to it show up in loadHosts; the preference write happens outside the lock.
     */
    public void saveHosts(List<ConnectionInfo> addrs) {
        StringBuilder builder = new StringBuilder();
        for (ConnectionInfo addr : addrs) {
            builder.append(formatAddr(addr)).append(";");
        }
        prefs.set(builder.toString());
        synchronized (this) {
            this.cachedHosts = addrs;
        }
    }

    private String formatAddr(ConnectionInfo addr) {
        return addr.host + ":" + addr.port;
    }

    /**
     * A wrong part count, an empty host, a non-numeric port or a port of 0 or below all end in the
     * catch block and return null.
     */
    private ConnectionInfo parseAddr(String str) {
        try {
            String[] parts = str.split(":");
            Preconditions.checkArgument(parts.length == 2);
            String host = parts[0];
            Preconditions.checkArgument(!TextUtils.isEmpty(host));
            int port = Integer.parseInt(parts[1]);
            Preconditions.checkArgument(port > 0);
            return new ConnectionInfo(host, port);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public List<ConnectionInfo> loadHosts() {
        synchronized (this) {
            if (cachedHosts != null) {
                return cachedHosts;
            }
        }
        // String.split drops trailing empty strings, so "a:1;b:2;" yields two entries, while the
        // default "" yields [""], which fails to parse and leaves an empty list.
        List<ConnectionInfo> list = FluentIterable
                .fromArray(prefs.get().split(";"))
                .map(this::parseAddr)
                .filter(Functions.notNullPredicate())
                .toList();

        synchronized (this) {
            // An empty result is not cached, so the next call reads the preference again and can
            // pick up hosts saved meanwhile.
            if (!CollectionUtils.isEmpty(list)) {
                this.cachedHosts = list;
            }
            return list;
        }
    }
}
