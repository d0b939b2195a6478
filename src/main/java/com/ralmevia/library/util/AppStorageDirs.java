/*
 * Resolves the app's files root and builds fixed subfolder paths under it. Each getter recomputes
 * the root and returns a File without creating the folder.
 */
package com.ralmevia.library.util;

import android.content.Context;
import android.os.Environment;

import com.quavatro.ingkee.base.utils.AppContextHolder;

import java.io.File;

public class AppStorageDirs {
    private AppStorageDirs() {
    }

    public static String getAppFilesRoot() {
        Context ctx = AppContextHolder.getContext();
        // The external files dir is preferred when storage is mounted and that dir exists. A null
        // external dir or unmounted storage falls through to the internal files dir.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File externalFilesDir = ctx.getExternalFilesDir(null);
            if (externalFilesDir != null) {
                return externalFilesDir.getAbsolutePath();
            }
        }

        return ctx.getFilesDir().getAbsolutePath();
    }

    public static File getQueueDir() {
        return new File(getAppFilesRoot(), "queen");
    }

    public static File getSearchHistoryDir() {
        return new File(getAppFilesRoot(), "search_history");
    }

    public static File getApkDir() {
        return new File(getAppFilesRoot(), "apk");
    }

    public static File getRnCacheDir() {
        return new File(getAppFilesRoot(), "rn_cache");
    }

    public static File getImageDir() {
        return new File(getAppFilesRoot(), "image");
    }

    public static File getSplashAdDir() {
        return new File(getAppFilesRoot(), "splash_ad");
    }

    public static File getGiftResourceDir() {
        return new File(getAppFilesRoot(), "gift_resource");
    }
}
