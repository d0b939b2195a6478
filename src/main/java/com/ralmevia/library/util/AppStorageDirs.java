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
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File externalFilesDir = ctx.getExternalFilesDir(null);
            if (externalFilesDir != null) {
                return externalFilesDir.getAbsolutePath();
            }
        }

        return ctx.getFilesDir().getAbsolutePath();
    }

    public static File getQueueDir() {
        File dir = new File(getAppFilesRoot(), "queen");
        return dir;
    }

    public static File getSearchHistoryDir() {
        File dir = new File(getAppFilesRoot(), "search_history");
        return dir;
    }

    public static File getApkDir() {
        File dir = new File(getAppFilesRoot(), "apk");
        return dir;
    }

    public static File getRnCacheDir() {
        File dir = new File(getAppFilesRoot(), "rn_cache");
        return dir;
    }

    public static File getImageDir() {
        File dir = new File(getAppFilesRoot(), "image");
        return dir;
    }

    public static File getSplashAdDir() {
        File dir = new File(getAppFilesRoot(), "splash_ad");
        return dir;
    }

    public static File getGiftResourceDir() {
        File dir = new File(getAppFilesRoot(), "gift_resource");
        return dir;
    }
}
