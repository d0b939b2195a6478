package com.quavatro.ingkee.log.upload.file;

import android.content.Context;

import java.io.File;

public final class LogFileUtils {

    private LogFileUtils() {
    }

    /**
     * The folder for files made while uploading logs, created when missing.
     */
    public static String getCacheDirPath(Context context) {
        File dir = new File(context.getCacheDir(), "ik_log_upload");
        // The mkdirs result is ignored, so the path comes back even when the folder could not be
        // made.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
