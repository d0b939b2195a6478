package com.ralmevia.queen;

import android.content.pm.PackageInfo;

import com.quavatro.ingkee.base.utils.AppContextHolder;
import com.quavatro.ingkee.logger.Logger;

import java.util.List;

/**
 * Writes the packages installed on the device to the app's log.
 */
public class AppScanUtil {

    /**
     * Flag 0 asks only for basic package info. Each name is followed by a comma, the last one
     * included.
     */
    public static void scanAppList() {
        List<PackageInfo> packages = AppContextHolder.getContext().getPackageManager().getInstalledPackages(0);
        StringBuilder names = new StringBuilder();
        for (PackageInfo info : packages) {
            names.append(info.packageName).append(',');
        }
        Logger.info("AppScanUtil", "installed packages: " + names);
    }
}
