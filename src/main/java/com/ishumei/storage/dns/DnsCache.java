/*
 * Keeps a host-to-IP map that is filled from shared preferences on the first enabled lookup,
 * refreshed in the background and written back with a save time per host. getHost is the entry
 * point: its first call loads the persisted entries, drops those older than seven days and
 * schedules refreshTask. refreshTask resolves the configured server hosts plus every cached host
 * and stores the results through putHost. Lookups are served from memory and fall back to a live
 * resolve that is not cached.
 */
package com.ishumei.storage.dns;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ishumei.app.ContextHolder;
import com.ishumei.config.ServerConfig;
import com.ishumei.data.NetworkHelper;
import com.ishumei.storage.StorageManager;
import com.ishumei.worker.TaskExecutor;

import java.net.InetAddress;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public final class DnsCache {
    public static DnsCache getInstance() {
        return Holder.instance;
    }

    /**
     * Blocking system lookup; returns the address text, or null when resolution throws or yields
     * an empty string.
     */
    private static String resolveHost(String host) {
        try {
            InetAddress address = InetAddress.getByName(host);
            if (address != null) {
                String ip = address.getHostAddress();
                Object[] arrayOfObject = new Object[2];
                arrayOfObject[0] = host;
                arrayOfObject[1] = ip;
                return TextUtils.isEmpty(ip) ? null : ip;
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Concurrent map so getHost can read while refreshTask writes through putHost.
     */
    private Map<String,String> hostCache = new ConcurrentHashMap<String, String>();
    private AtomicBoolean loaded = new AtomicBoolean(false);
    // Re-resolves the configured server hosts and every cached host
    private Runnable refreshTask = new Runnable() {
        public final void run() {
            try {
                ServerConfig.Endpoints endpoints = ServerConfig.endpoints;
                String[] arrayOfString = new String[4];
                arrayOfString[0] = endpoints.getProfileUrl();
                arrayOfString[1] = endpoints.getConfigUrl();
                arrayOfString[2] = endpoints.getTraceUrl();
                arrayOfString[3] = endpoints.getLogUrl();
                Set<String> set = new HashSet<String>();
                // Endpoint URLs are reduced to host names; IP literals are skipped because they
                // need no resolving.
                for(String host : arrayOfString) {
                    host = NetworkHelper.extractHost(host);
                    if (!TextUtils.isEmpty(host) && !NetworkHelper.isIpAddress(host)) {
                        set.add(host);
                    }
                }
                // Cached hosts are added so that entries loaded from preferences get fresh
                // addresses and save times.
                if (hostCache != null && hostCache.size() > 0) {
                    set.addAll(hostCache.keySet());
                }
                for(String host : set) {
                    try {
                        String ip = DnsCache.resolveHost(host);
                        Object[] arrayOfObject1 = new Object[2];
                        arrayOfObject1[0] = host;
                        arrayOfObject1[1] = ip;
                        if (!TextUtils.isEmpty(ip)) {
                            putHost(host, ip);
                        }
                    } catch (Exception exception) {
                    }
                }
            } catch (Throwable th) {
            }
        }
    };

    public final String getHost(String host, boolean refresh) {
        if (TextUtils.isEmpty(host)) {
            return null;
        }
        if (!StorageManager.getInstance().getConfig().isDnsCacheEnabled()) {
            return null;
        }
        // The compareAndSet lets exactly one caller load. Concurrent first callers skip ahead, may
        // see an empty cache and then fall back to resolveHost.
        if (!loaded.get() && loaded.compareAndSet(false, true)) {
            Map<String, String> map = new HashMap<String, String>();
            Context context = ContextHolder.appContext;
            if (context != null) {
                SharedPreferences sp = context.getSharedPreferences("com.shumei", Context.MODE_PRIVATE);
                Map<String,?> all = sp.getAll();
                Set<String> set = new HashSet<String>();
                for(Map.Entry<String,?> next : all.entrySet()) {
                    String key = next.getKey();
                    Object value = next.getValue();
                    // Each host is stored as a String value plus a Long save time under the host
                    // name with _SUFFIX_TIME appended; any other String entry in the file is
                    // loaded as a mapping too.
                    if (!key.equals("deviceid")) {
                        if (key.endsWith("_SUFFIX_TIME")) {
                            // entries saved more than 7 days ago are dropped
                            if (value instanceof Long && System.currentTimeMillis() - (Long) value > 604800000L) {
                                // Example: a save time 8 days old differs from now by 691200000
                                // ms, above the 604800000 ms of 7 days, so that host is removed
                                // from the map below.
                                set.add(key.substring(0, key.indexOf("_SUFFIX_TIME")));
                            }
                        } else if (value instanceof String) {
                            map.put(key, (String) value);
                        }
                    }
                }
                Iterator<String> it = set.iterator();
                while (it.hasNext()) {
                    map.remove(it.next());
                }
            }
            // Removal waits until the scan is done because a host's time key may come before or
            // after its address key.
            hostCache.putAll(map);
            // The refresh runs off the calling thread, once per process.
            TaskExecutor.getInstance().execute(refreshTask, 1);
        }
        if (NetworkHelper.isIpAddress(host)) {
            return null;
        }
        // A forced refresh resolves live, bypasses the cache and does not update it.
        if (refresh) {
            return resolveHost(host);
        }
        String ip = hostCache.get(host);
        if (TextUtils.isEmpty(ip)) {
            return resolveHost(host);
        }
        return ip;
    }

    /**
     * Ignores empty names or addresses and names that are IP literals. Otherwise it updates memory
     * and persists the address together with its save time, which the loader uses for expiry.
     * Errors are swallowed.
     */
    public final synchronized void putHost(String name, String ip) {
        try {
            if (!TextUtils.isEmpty(name)) {
                if (!TextUtils.isEmpty(ip)) {
                    if (!NetworkHelper.isIpAddress(name)) {
                        hostCache.put(name, ip);
                        Context context = ContextHolder.appContext;
                        if (context != null) {
                            SharedPreferences sp = context.getSharedPreferences("com.shumei", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sp.edit();
                            editor.putString(name, ip);
                            editor.putLong(name + "_SUFFIX_TIME", System.currentTimeMillis());
                            editor.apply();
                        }
                        return;
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns a copy, so callers can iterate without seeing concurrent updates.
     */
    public final Map<String,String> getHostSnapshot() {
        return new HashMap<String, String>(hostCache);
    }

    private DnsCache() {
    }

    static final class Holder {
        private static final DnsCache instance = new DnsCache();
    }
}
