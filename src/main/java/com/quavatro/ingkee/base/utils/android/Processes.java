package com.quavatro.ingkee.base.utils.android;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import java.util.List;

public final class Processes {

    private Processes() {
    }

    /**
     * The name of the process this code runs in.
     */
    public static String getProcessName() {
        return Application.getProcessName();
    }

    /**
     * Whether the named process of this app is in the foreground, i.e. shows something to the user.
     */
    public static boolean isProcessShowing(Context context, String processName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.processName.equals(processName)) {
                return info.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE;
            }
        }
        return false;
    }
}
