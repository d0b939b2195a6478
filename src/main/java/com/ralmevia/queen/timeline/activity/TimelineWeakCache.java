/*
 * A process-wide singleton that maps string keys to weakly held objects. put wraps the value in a
 * WeakReference and stores it in a synchronized HashMap, and get unwraps it. A stored object can
 * be retrieved only while something else keeps a strong reference to it. Once it is collected, get
 * returns null, just as it does for an unknown key. Entries are never removed, so a cleared
 * reference stays in the map until its key is put again.
 */
package com.ralmevia.queen.timeline.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class TimelineWeakCache {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private volatile static TimelineWeakCache instance = null;

    private Map refs = Collections.synchronizedMap(new HashMap());


    public static TimelineWeakCache getInstance() {
        // When PatchProxy reports a patch for this method, accessDispatch's result replaces the
        // body; otherwise the code below runs.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 4478, new Class[0], TimelineWeakCache.class)) {
            return (TimelineWeakCache) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 4478, new Class[0], TimelineWeakCache.class);
        }

        // The outer check skips the lock once the instance exists. The inner check stops two
        // threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (TimelineWeakCache.class) {
                if (instance == null) {
                    instance = new TimelineWeakCache();
                }
            }
        }
        return instance;
    }

    public void put(String key, Object data) {
        if (PatchProxy.isSupport(new Object[]{key, data}, this, changeQuickRedirect, false, 4479, new Class[]{String.class, Object.class}, Void.class)) {
            PatchProxy.accessDispatch(new Object[]{key, data}, this, changeQuickRedirect, false, 4479, new Class[]{String.class, Object.class}, Void.class);
            return;
        }

        // Putting an existing key replaces its old reference; a null data value stores a reference
        // whose get() is null.
        WeakReference wr = new WeakReference(data);
        refs.put(key, wr);
    }


    public Object get(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, 4480, new Class[]{String.class}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, 4480, new Class[]{String.class}, Object.class);
        }

        WeakReference wr = (WeakReference) refs.get(key);

        return wr != null ? wr.get() : null;
    }
}
