package com.wellara.assassin.videorecord.util;

import java.io.File;

/**
 * Files of the recorder: a recording that is thrown away is deleted.
 */
public class MediaFileUtils {

    public static boolean delete(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        // Only a regular file is deleted. A null path, a missing path or a directory gives false.
        return file.isFile() && file.delete();
    }
}
