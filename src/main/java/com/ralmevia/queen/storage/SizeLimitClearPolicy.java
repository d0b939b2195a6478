/*
 * Size cap for a directory. It reports a need to clean when the total size exceeds the byte limit,
 * then hands the overshoot to a ClearStrategy, which deletes entries in its own order until that
 * many bytes are freed.
 */
package com.ralmevia.queen.storage;

import android.support.annotation.IntRange;
import android.support.annotation.NonNull;

import com.quavatro.ingkee.base.utils.file.FileUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;

public class SizeLimitClearPolicy implements ClearPolicy {
    private final long maxBytes;
    private final ClearStrategy strategy;

    SizeLimitClearPolicy(@IntRange(from = 100) long maxBytes, ClearStrategy strategy) {
        this.maxBytes = maxBytes;
        this.strategy = strategy;
    }

    @Override
    public boolean shouldClear(@NonNull File dir) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{dir}, this, changeQuickRedirect, false, 3046, new Class[]{File.class}, Boolean.class);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // The comparison is strictly greater, so a directory exactly at the limit is left alone.
        return (FileUtils.getSize(dir) > maxBytes);
    }

    @Override
    public void clear(@NonNull File dir) {
        if (PatchProxy.proxy(new Object[]{dir}, this, changeQuickRedirect, false, 3047, new Class[]{File.class}, Void.class).isSupported) {
            return;
        }
        // The size is measured again because earlier policies in a composite may already have
        // deleted files. Example: 25 MB on disk with a 20 MB limit gives a diff of 5 MB to free.
        long dirSize = FileUtils.getSize(dir);
        long diff = dirSize - maxBytes;
        // Nothing is freed when the directory is at or under the limit.
        if (diff <= 0) {
            return;
        }
        strategy.trimToSize(dir, diff);
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
