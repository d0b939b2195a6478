/*
 * Supplies Fresco's bitmap memory cache limits. The total cache size comes from the device's
 * per-app memory class, while the entry-count, eviction-queue and per-entry caps stay fixed.
 * Fresco calls get(), which rebuilds the params through computeMaxCacheSize on each call.
 */
package com.ralmevia.fresco.config;

import android.app.ActivityManager;
import android.util.Log;

import com.facebook.common.internal.Supplier;
import com.facebook.common.util.ByteConstants;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.quavatro.ingkee.base.utils.AppContextHolder;

public class BitmapMemoryCacheParamsSupplier implements Supplier<MemoryCacheParams> {

    /**
     * Caps the cache at 256 entries, whatever their total byte size.
     */
    private static final int MAX_CACHE_ENTRIES = 256;
    private static final int MAX_EVICTION_QUEUE_ITEMS = Integer.MAX_VALUE;
    private static final int MAX_EVICTION_QUEUE_SIZE = Integer.MAX_VALUE;
    private static final int MAX_CACHE_ENTRY_SIZE = Integer.MAX_VALUE;

    private final ActivityManager activityManager;

    @Override
    public MemoryCacheParams get() {
        return getMemoryCacheParams();
    }

    BitmapMemoryCacheParamsSupplier(ActivityManager manager) {
        this.activityManager = manager;
    }

    public MemoryCacheParams getMemoryCacheParams() {
        int maxMemoryCacheSize = computeMaxCacheSize();

        if(AppContextHolder.isDebug()) {
            Log.e("BitmapMemoryCache", "maxCacheSize = " + maxMemoryCacheSize);
        }

        return new MemoryCacheParams(
                maxMemoryCacheSize,
                MAX_CACHE_ENTRIES,
                MAX_EVICTION_QUEUE_SIZE,
                MAX_EVICTION_QUEUE_ITEMS,
                MAX_CACHE_ENTRY_SIZE);
    }

    /**
     * Maps the memory class, given in MB, to a byte budget: under 32 MB gives 4 MB, under 64 MB
     * gives 6 MB, and anything larger gives one fifth of the heap capped at 40 MB. For example, a
     * 128 MB class gives about 25.6 MB and a 256 MB class hits the 40 MB cap.
     */
    private int computeMaxCacheSize() {
        final int maxHeapSize = Math.min(activityManager.getMemoryClass() * ByteConstants.MB, Integer.MAX_VALUE);

        if (maxHeapSize < 32 * ByteConstants.MB) {
            return 4 * ByteConstants.MB;
        } else if (maxHeapSize < 64 * ByteConstants.MB) {
            return 6 * ByteConstants.MB;
        } else {
            return Math.min(40 * ByteConstants.MB, maxHeapSize / 5);
        }
    }
}
