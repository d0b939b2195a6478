package com.quavatro.ingkee.base.utils.file;

import java.io.File;

public final class FileUtils {

    private FileUtils() {
    }

    /**
     * Deletes everything inside the folder, keeping the folder itself; a plain file is deleted.
     */
    public static void deleteContents(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        // listFiles is null for a plain file or a folder that cannot be listed, which is then
        // deleted itself.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteContents(child);
                // Failed deletes are ignored, so the folder is emptied only as far as deletes
                // succeed.
                child.delete();
            }
        } else {
            file.delete();
        }
    }

    /**
     * The bytes a file takes, or all files under a folder together.
     */
    public static long getSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        File[] children = file.listFiles();
        // A plain file, or a folder that cannot be listed, counts as its own length.
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += getSize(child);
        }
        return size;
    }
}
