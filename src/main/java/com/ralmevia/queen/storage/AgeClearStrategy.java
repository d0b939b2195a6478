/*
 * Age-based cleanup policy that deletes every direct child of a directory whose last-modified time
 * is at least the configured age in the past.
 */
package com.ralmevia.queen.storage;

import android.support.annotation.NonNull;

import com.quavatro.ingkee.base.utils.file.FileUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class AgeClearStrategy implements ClearPolicy{
    private final long maxAgeMillis;

    /**
     * The count is converted through the given unit; for example, 7 with TimeUnit.DAYS gives
     * 604,800,000 ms. FileCache.addMaxAge passes DAYS.
     */
    public AgeClearStrategy(int maxAgeDays, TimeUnit timeUnit) {
        this.maxAgeMillis = timeUnit.toMillis(maxAgeDays);
    }

    /**
     * Always reports true, so a composite policy runs clear on every pass and the age is judged
     * per child inside clear.
     */
    @Override
    public boolean shouldClear(@NonNull File file) {
        return true;
    }

    @Override
    public void clear(@NonNull File file) {
        if (PatchProxy.proxy(new Object[]{file}, this, changeQuickRedirect, false, 3048, new Class[]{File.class}, Void.class).isSupported) {
            return;
        }
        File[] files = file.listFiles();
        // listFiles returns null when the path is not a directory or cannot be read, and nothing
        // is deleted in that case.
        if (files == null) {
            return;
        }
        for (File f: files) {
            long now = System.currentTimeMillis();
            // Only top-level entries are checked, so a child directory's own timestamp decides
            // whether all of its content goes.
            if (now - f.lastModified() >= maxAgeMillis) {
                FileUtils.deleteContents(f);
                ClearStrategy.deleteFile(f);
            }
        }
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
