/*
 * Collects Fresco memory trimmables and trims every one of them when Android reports low memory
 * through the component callbacks it is registered for. One lock guards the set, so registration
 * and a trim pass never interleave.
 */
package com.ralmevia.fresco.config;

import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;

import com.facebook.common.memory.MemoryTrimType;
import com.facebook.common.memory.MemoryTrimmable;
import com.facebook.common.memory.MemoryTrimmableRegistry;
import com.quavatro.ingkee.base.utils.AppContextHolder;
import com.quavatro.ingkee.base.utils.android.Processes;

import java.util.HashSet;
import java.util.Set;

public class ComponentMemoryTrimRegistry implements ComponentCallbacks, MemoryTrimmableRegistry {

    private final Object lock = new Object();
    /**
     * Because this is a set, registering the same trimmable twice keeps one entry, and
     * unregistering an absent one does nothing.
     */
    private final Set<MemoryTrimmable> trimmables = new HashSet<MemoryTrimmable>();

    ComponentMemoryTrimRegistry() {
    }

    @Override
    public void registerMemoryTrimmable(MemoryTrimmable trimmable) {
        synchronized (lock) {
            trimmables.add(trimmable);
        }
    }

    @Override
    public void unregisterMemoryTrimmable(MemoryTrimmable trimmable) {
        synchronized (lock) {
            trimmables.remove(trimmable);
        }
    }

    @Override
    public void onLowMemory() {
        Context ctx = AppContextHolder.getContext();
        // The foreground trim type is used only when Processes.isProcessShowing reports the app's
        // own package as showing; otherwise the background type is passed.
        final MemoryTrimType trimType = Processes.isProcessShowing(ctx, ctx.getPackageName()) ?
                MemoryTrimType.OnSystemLowMemoryWhileAppInForeground :
                MemoryTrimType.OnSystemLowMemoryWhileAppInBackground;

        // Trims run while the lock is held, so a register or unregister call from another thread
        // waits until the whole pass finishes.
        synchronized (lock) {
            for (MemoryTrimmable trimmable : trimmables) {
                trimmable.trim(trimType);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

}
