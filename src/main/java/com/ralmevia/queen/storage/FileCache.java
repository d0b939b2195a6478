/*
 * Represents one named cache directory under a shared storage root. It creates the directory
 * lazily, looks up files that may still sit in an older location, and cleans up through its
 * combined policies. init must run first: it sets the static roots that Builder uses as its
 * default and marks the class as ready, and the constructor throws until that has happened. A
 * Builder collects the name, parent, cleanable flag, legacy directory and policies. applyPolicy
 * and clearDir act on the directory returned by getDir, and StorageManager runs them across
 * registered caches.
 */
package com.ralmevia.queen.storage;

import android.content.Context;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;

import com.ralmevia.library.util.AppStorageDirs;
import com.ralmevia.queen.util.assertion.Assertions;
import com.quavatro.ingkee.base.utils.file.FileUtils;
import com.quavatro.ingkee.logger.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class FileCache {

    /**
     * init sets all four static roots to the same directory; defaultDir is the parent a new
     * Builder starts with.
     */
    public static File defaultDir;
    public static File primaryDir;
    public static File backupDir;
    public static File tempDir;
    /**
     * Volatile so that the flag set by init on one thread is seen by constructors running on
     * another.
     */
    private static volatile boolean sInitialzed;
    /**
     * Set on the first getDir call and reused afterwards.
     */
    private volatile File cachedDir;
    @NonNull
    private final File parentDir;
    @NonNull
    private final String dirName;
    private final boolean cleanable;
    @NonNull private final ClearPolicy policy;

    /**
     * Older directory whose files getFile moves into this cache on first access; null when
     * setRootDir was not called on the builder.
     */
    @Nullable
    private final File legacyDir;

    private FileCache(Builder builder) {
        // Fails fast with IllegalStateException when init has not yet run.
        if (!sInitialzed) {
            throw new IllegalStateException("uninitialized state!!! call Storage.init() first");
        }
        this.parentDir = builder.baseDir;
        this.dirName = builder.name;
        this.cleanable = builder.cleanable;
        // All builder policies are wrapped into one composite, so an empty list yields a policy
        // that never clears.
        this.policy = new ClearPolicy.CompositePolicy(builder.policies);
        this.legacyDir = builder.rootDir;
    }

    /**
     * Sets the ready flag first, then points every root at the app files root joined with
     * dirPrefix (for example "queen", as StorageComponent passes) and creates that directory if it
     * is missing.
     */
    public static void init(@NonNull Context context, @NonNull String dirPrefix) {
        if (PatchProxy.proxy(new Object[]{context, dirPrefix}, null, changeQuickRedirect, true, 3033, new Class[]{Context.class, String.class}, Void.class).isSupported) {
            return;
        }
        sInitialzed = true;
        File dir = new File(AppStorageDirs.getAppFilesRoot(), dirPrefix);
        primaryDir = dir;
        tempDir = dir;
        backupDir = dir;

        defaultDir = primaryDir;
        StorageManager.ensureDir(primaryDir);
    }

    @NonNull
    public synchronized File getDir() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3034, new Class[0], File.class);
        if (result.isSupported) {
            return (File) result.result;
        }
        if (cachedDir == null) {
            cachedDir = new File(parentDir, dirName);
            StorageManager.ensureDir(cachedDir);
        }
        return cachedDir;
    }

    /**
     * Resolution order: the file in this cache's directory if it exists; otherwise, when a legacy
     * directory holds that name, the file moved from there into the cache; otherwise the cache
     * path, even though nothing exists there yet. Example: with legacy directory L and cache
     * directory C, if C/a.jpg is missing and L/a.jpg exists, L/a.jpg is renamed to C/a.jpg and
     * that path is returned.
     */
    public File getFile(String filename) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{filename}, this, changeQuickRedirect, false, 3035, new Class[]{String.class}, File.class);
        if (result.isSupported) {
            return (File) result.result;
        }
        File file = new File(getDir(), filename);
        if (file.exists()) {
            return file;
        }

        if (legacyDir != null) {
            File legacyFile = new File(legacyDir, filename);
            if (!legacyFile.exists()) {
                return file;
            }
            if (file.exists()) {
                return file;
            }

            boolean ok = legacyFile.renameTo(file);
            // When the move fails, the caller still gets the existing copy in the legacy directory
            // rather than a path with nothing behind it.
            if (!ok) {
                Logger.e("rename失败, from:" + legacyFile + ", to: " + file);
                return legacyFile;
            }
        }

        return file;
    }

    @WorkerThread
    public void applyPolicy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3036, new Class[0], Void.class).isSupported) {
            return;
        }
        File dir = getDir();
        if (policy.shouldClear(dir)) {
            policy.clear(dir);
        }
    }

    public boolean isCleanable() {
        return cleanable;
    }

    @WorkerThread
    public void clearDir() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3037, new Class[0], Void.class).isSupported) {
            return;
        }
        // Caches built with setCleanable(false) keep their contents here.
        if (!cleanable) {
            return;
        }
        File dir = getDir();
        FileUtils.deleteContents(dir);
    }

    public long getSize() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3038, new Class[0], Long.class);
        if (result.isSupported) {
            return ((Number) result.result).longValue();
        }
        // Returns the byte count FileUtils.getSize reports for the cache directory; because it
        // goes through getDir, the call also creates the directory if it is missing.
        return FileUtils.getSize(getDir());
    }

    public static Builder newBuilder(String n) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{n}, null, changeQuickRedirect, true, 3039, new Class[]{String.class}, Builder.class);
        if (result.isSupported) {
            return (Builder) result.result;
        }
        return new Builder(n);
    }

    public static class Builder {
        private File rootDir;
        /**
         * Read when the Builder is constructed, so a Builder made before init keeps a null parent
         * unless setBaseDir is called.
         */
        private File baseDir = defaultDir;
        private boolean cleanable = true;
        private final List<ClearPolicy> policies = new ArrayList<>();
        private final String name;

        public Builder(String n) {
            name = n;
        }

        public Builder setBaseDir(@NonNull File baseDir) {
            this.baseDir = baseDir;
            return this;
        }

        // 用于淘汰老的目录
        public Builder setRootDir(@NonNull File rootDir) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{rootDir}, this, changeQuickRedirect, false, 3052, new Class[]{File.class}, Builder.class);
            if (result.isSupported) {
                return (Builder) result.result;
            }

            // The directory is expected to exist and to be a directory at the moment it is set.
            Assertions.assertTrue(rootDir.exists());
            Assertions.assertTrue(rootDir.isDirectory());
            this.rootDir = rootDir;

            return this;
        }

        public Builder setCleanable(boolean clearable) {
            this.cleanable = clearable;
            return this;
        }

        public Builder addSizeLimit(@IntRange(from = 1) int maxSizeInMb, @NonNull ClearStrategy strategy) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(maxSizeInMb), strategy}, this, changeQuickRedirect, false, 3053, new Class[]{Integer.class, ClearStrategy.class}, Builder.class);
            if (result.isSupported) {
                return (Builder) result.result;
            }
            // Megabytes become bytes: 20 gives 20 × 1024 × 1024 = 20,971,520.
            SizeLimitClearPolicy policy = new SizeLimitClearPolicy(maxSizeInMb * 1024 * 1024, strategy);
            policies.add(policy);
            return this;
        }

        public Builder addMaxAge(@IntRange(from = 1) int days) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(days)}, this, changeQuickRedirect, false, 3054, new Class[]{Integer.class}, Builder.class);
            if (result.isSupported) {
                return (Builder) result.result;
            }
            // AgeClearStrategy converts the days to milliseconds; for example, 3 days is
            // 259,200,000 ms.
            ClearPolicy policy = new AgeClearStrategy(days, TimeUnit.DAYS);
            policies.add(policy);
            return this;
        }

        public Builder addPolicy(@NonNull ClearPolicy policy) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{policy}, this, changeQuickRedirect, false, 3055, new Class[]{ClearPolicy.class}, Builder.class);
            if (result.isSupported) {
                return (Builder) result.result;
            }
            // Policies keep their insertion order, which is the order in which the composite asks
            // them.
            this.policies.add(policy);
            return this;
        }

        @NonNull
        public FileCache build() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3056, new Class[0], FileCache.class);
            if (result.isSupported) {
                return (FileCache) result.result;
            }
            return new FileCache(this);
        }

        public static ChangeQuickRedirect changeQuickRedirect;
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
