// Stand-in for OpenInstall's com.fm.openinstall.OpenInstall. The OpenInstall service is not reachable here, so there
// is no install data and no wake-up to report: the listeners are not called.
package com.fm.openinstall;

import android.content.Context;
import android.content.Intent;

import com.fm.openinstall.listener.AppInstallAdapter;
import com.fm.openinstall.listener.AppWakeUpAdapter;

public class OpenInstall {
    public static void init(Context context) {
    }

    public static void getInstall(AppInstallAdapter listener) {
    }

    public static boolean getWakeUp(Intent intent, AppWakeUpAdapter listener) {
        return false;
    }
}
