/*
 * Keeps a static list of FileCache instances and runs size queries and cleanups over all of them,
 * plus a helper that creates one directory level. A cache takes part only after register.
 * totalSize, clearableSize, clearCleanableDirs and applyClearPolicies each walk the list in
 * registration order.
 */
package com.ralmevia.queen.storage;

import android.support.annotation.WorkerThread;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

public class StorageManager {
    private static final String TAG = "InkeStorageManager";

    /**
     * A LinkedList keeps registration order; nothing in this class removes entries.
     */
    private static final List<FileCache> REGISTRY = new LinkedList<>();



    public static void register(FileCache fileCache) {
        if (PatchProxy.proxy(new Object[]{fileCache}, null, changeQuickRedirect, true, 3058, new Class[]{FileCache.class}, Void.class).isSupported) {
            return;
        }
        // contains uses equals, which FileCache does not override. The same instance is therefore
        // added only once, while two separate caches for the same directory are both kept.
        if (!REGISTRY.contains(fileCache)) {
            REGISTRY.add(fileCache);
        }
    }

    public static long totalSize() {
        long size = 0;
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3059, new Class[0], Long.class);
        if (result.isSupported) {
            return ((Number) result.result).longValue();
        }
        for (FileCache f: REGISTRY) {
            // Each getSize measures its directory anew, so the total in bytes is read from disk on
            // every call.
            size += f.getSize();
        }
        //size in byte
        return size;
    }

    public static long clearableSize() {
        long size = 0;
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3060, new Class[0], Long.class);
        if (result.isSupported) {
            return ((Number) result.result).longValue();
        }
        for (FileCache f: REGISTRY) {
            // Only caches whose cleanable flag is true (the Builder default) count toward this
            // figure.
            if (f.isCleanable()) {
                size += f.getSize();
            }
        }
        return size;
    }

    @WorkerThread
    public static void clearCleanableDirs() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3061, new Class[0], Void.class).isSupported) {
            return;
        }
        for (FileCache f: REGISTRY) {
            // clearDir itself skips caches that are not cleanable, so no check is needed here.
            f.clearDir();
        }
    }

    @WorkerThread
    public static void applyClearPolicies() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3062, new Class[0], Void.class).isSupported) {
            return;
        }
        for (FileCache f: REGISTRY) {
            // Each cache runs its own combined policy; a cache built with no policies does
            // nothing.
            f.applyPolicy();
        }
    }

    public static void ensureDir(File dir) {
        if (PatchProxy.proxy(new Object[]{dir}, null, changeQuickRedirect, true, 3063, new Class[]{File.class}, Void.class).isSupported) {
            return;
        }
        // A null argument is ignored. mkdir creates only the last path segment, so a missing
        // parent makes it fail, and that failure is only logged as a warning.
        if (dir != null && !dir.exists()) {
            boolean exist = dir.mkdir();
            if (!exist) {
                Log.w(TAG, "makeSureDirExists: mkdir failed, dir = " + dir);
            }
        }
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
