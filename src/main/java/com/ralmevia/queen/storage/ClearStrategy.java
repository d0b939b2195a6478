/*
 * Decides which entries of a directory go first when space must be freed. Subclasses define only
 * sort. trimToSize lists the directory, sorts it in that order and deletes from the front until
 * enough bytes are gone. The two ready strategies sort by size, largest first, or by last-modified
 * time, oldest first. deleteFile is shared with the age policy.
 */
package com.ralmevia.queen.storage;

import android.support.annotation.NonNull;
import android.support.annotation.VisibleForTesting;
import android.util.Log;

import com.quavatro.ingkee.base.utils.file.FileUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class ClearStrategy {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "ClearStrategy";
    @VisibleForTesting
    static final Comparator<File> LARGEST_FIRST = Collections.reverseOrder(new Comparator<File>() {
        @Override
        public int compare(File o1, File o2) {
            return (int) (FileUtils.getSize(o1) - FileUtils.getSize(o2));
        }
    });
    @VisibleForTesting
    static final Comparator<File> OLDEST_FIRST = new Comparator<File>() {
        @Override
        public int compare(File o1, File o2) {
            // Smaller timestamps come first, so the oldest entry heads the list.
            return Long.compare(o1.lastModified(), o2.lastModified());
        }
    };
    public static final ClearStrategy LARGEST_FIRST_STRATEGY = new ClearStrategy() {
        @Override
        public void sort(List<File> files) {
            Collections.sort(files, LARGEST_FIRST);
        }
    };

    public static final ClearStrategy OLDEST_FIRST_STRATEGY = new ClearStrategy() {
        @Override
        public void sort(List<File> files) {
            Collections.sort(files, OLDEST_FIRST);
        }
    };

    public abstract void sort(List<File> files);

    /**
     * Logs a warning instead of throwing when File.delete returns false, so one stuck entry does
     * not stop a cleanup loop.
     */
    static void deleteFile(File file) {
        if (PatchProxy.proxy(new Object[]{file}, null, changeQuickRedirect, true, 3044, new Class[]{File.class}, Void.class).isSupported) {
            return;
        }
        boolean deleted = file.delete();
        if (!deleted) {
            Log.w(TAG, "delete file failed, file:" + file);
        }
    }

    /**
     * maxSize is the number of bytes to free, not a target size; SizeLimitClearPolicy passes the
     * overshoot. Example with oldest-first and maxSize 5 MB: entries of 3, 4 and 2 MB in that
     * order lead to deleting the 3 and 4 MB ones (7 MB ≥ 5) and keeping the 2 MB one.
     */
    public void trimToSize(@NonNull File dir, long maxSize) {
        if (PatchProxy.proxy(new Object[]{dir, new Long(maxSize)}, this, changeQuickRedirect, false, 3045, new Class[]{File.class, Long.class}, Void.class).isSupported) {
            return;
        }
        long curSize = 0;
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        // The entries are copied into an ArrayList because the list from Arrays.asList has a fixed
        // size and the remove(0) below would fail on it.
        List<File> list = new ArrayList<>(Arrays.asList(files));
        sort(list);
        // The loop stops once the freed bytes reach maxSize or the list runs out, so the last
        // deletion can free more than asked.
        while (curSize < maxSize && !list.isEmpty()) {
            File file = list.remove(0);
            long size = FileUtils.getSize(file);
            curSize += size;
            // Contents are cleared before deleteFile because File.delete refuses to remove a
            // non-empty directory.
            FileUtils.deleteContents(file);
            deleteFile(file);
        }
    }
}
