/*
 * Reads device and ROM information and checks whether this app still has a running task or
 * service. The manufacturer checks compare Build.MANUFACTURER without regard to case. getRomType
 * loads build.prop from the system root directory and tests for MIUI keys, then EMUI keys, and
 * finally looks for Flyme in the display id, which is read through reflection. isAppAlive resolves
 * the app's uid with getAppUid, then asks ActivityManager for a task whose base activity belongs
 * to the package and for a service running under that uid. Each method first hands the call to the
 * Robust PatchProxy and returns the patch result when it is supported.
 */
package com.ralmevia.queen.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.AudioAttributes;
import android.os.Build;
import android.os.Environment;
import android.os.Vibrator;
import android.util.Log;

import com.quavatro.ingkee.base.utils.AppContextHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

/**
 * Util to read os info, like rom type and version.
 * 获取系统信息
 */
public class SystemInfoUtil {


    public static ChangeQuickRedirect redirect;
    private static final String TAG = "SystemUtil";

    /**
     * These are the values getRomType can return, but getRomType repeats the literal strings
     * instead of using these constants, so both places have to change together.
     */
    public static final String ROM_MIUI = "sys_miui";
    public static final String ROM_EMUI = "sys_emui";
    public static final String ROM_FLYME = "sys_flyme";

    /**
     * The presence of any of these keys in build.prop marks a MIUI ROM; getRomType checks literal
     * copies of the same keys.
     */
    private static final String MIUI_VERSION_CODE_PROP = "ro.miui.ui.version.code";
    private static final String MIUI_VERSION_NAME_PROP = "ro.miui.ui.version.name";
    private static final String MIUI_STORAGE_PROP = "ro.miui.internal.storage";

    /**
     * The presence of any of these keys marks an EMUI ROM; as with the MIUI keys, getRomType uses
     * literal copies.
     */
    private static final String EMUI_API_LEVEL_PROP = "ro.build.hw_emui_api_level";
    private static final String EMUI_VERSION_PROP = "ro.build.version.emui";
    private static final String HW_SYSTEM_VERSION_PROP = "ro.confg.hw_systemversion";

    public static boolean isXiaomi() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], (Object) null, redirect, true, 1589, new Class[0], Boolean.class);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        } else {
            // equalsIgnoreCase matches "Xiaomi" as well as "XIAOMI", and it returns false rather
            // than throwing if MANUFACTURER is null.
            return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
        }
    }

    public static boolean isHuawei() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], (Object) null, redirect, true, 1590, new Class[0], Boolean.class);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        } else {
            return "HUAWEI".equalsIgnoreCase(Build.MANUFACTURER);
        }
    }

    public static boolean isOppo() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], (Object) null, redirect, true, 1591, new Class[0], Boolean.class);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        } else {
            return "OPPO".equalsIgnoreCase(Build.MANUFACTURER);
        }
    }

    public static boolean isVivo() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], (Object) null, redirect, true, 1592, new Class[0], Boolean.class);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        } else {
            return "vivo".equalsIgnoreCase(Build.MANUFACTURER);
        }
    }

    /**
     * Returns one of the ROM_* strings, or null when build.prop cannot be read or no check
     * matches.
     */
    public static String getRomType() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], (Object) null, redirect, true, 1593, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else {
            Properties properties = new Properties();
            String type = null;
            boolean isRom = false;
            try {
                // If build.prop cannot be read, the IOException path returns type while it is
                // still null, so the caller gets null and no further checks run.
                properties.load(new FileInputStream(new File(Environment.getRootDirectory(), "build.prop")));
            } catch (IOException e) {
                e.printStackTrace();
                return type;
            }

            // The checks run in the order MIUI, EMUI, Flyme, and the first match wins, because
            // each later block runs only while isRom is still false. A key counts as present even
            // if its value is empty.
            if (!isRom) {
                isRom = properties.getProperty("ro.miui.ui.version.code", null) != null || properties.getProperty("ro.miui.ui.version.name", null) != null || properties.getProperty("ro.miui.internal.storage", null) != null;
                if (isRom) {
                    type = "sys_miui";
                }
            }

            if (!isRom) {
                isRom = properties.getProperty("ro.build.hw_emui_api_level", null) != null || properties.getProperty("ro.build.version.emui", null) != null || properties.getProperty("ro.confg.hw_systemversion", null) != null;
                if (isRom) {
                    type = "sys_emui";
                }
            }

            if (!isRom) {
                // Flyme is recognised from the display id; for example "Flyme 6.1.0A" lower-cases
                // to a string that contains "flyme". An unreadable id comes back as "", which
                // gives no match.
                isRom = getDisplayVersion().toLowerCase().contains("flyme");
                if (isRom) {
                    type = "sys_flyme";
                }
            }

            return type;
        }
    }

    public static String getDisplayVersion() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], (Object) null, redirect, true, 1594, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else {
            return getSystemProperty("ro.build.display.id", "");
        }
    }

    /**
     * Calls the hidden android.os.SystemProperties.get(key, default) through reflection. Any
     * exception, such as a missing class or method or a refused access, makes the method return
     * defaultValue.
     */
    private static String getSystemProperty(String property, String defaultValue) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{property, defaultValue}, (Object) null, redirect, true, 1595, new Class[]{String.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else {
            try {
                Class clazz = Class.forName("android.os.SystemProperties");
                Method get = clazz.getMethod("get", new Class[]{String.class, String.class});
                // get is a static method, so the receiver passed to invoke is ignored.
                return (String) get.invoke(clazz, new Object[]{property, defaultValue});
            } catch (Exception e) {
                return defaultValue;
            }
        }
    }

    /**
     * Returns true when either the task check or the service check finds the app. A uid of zero or
     * less, including the -1 that getAppUid returns on failure, gives false without querying
     * ActivityManager.
     */
    public static boolean isAppAlive() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], (Object) null, redirect, true, 1596, new Class[0], Boolean.class);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        } else {
            String pName = AppContextHolder.getPackageName();
            int uid = getAppUid(AppContextHolder.getContext(), AppContextHolder.getPackageName());
            if (uid > 0) {
                // Both checks run even when the first one succeeds, so the log line can record
                // each result.
                boolean rstA = isTopTaskRunning(AppContextHolder.getContext(), pName);
                boolean rstB = isUidServiceRunning(AppContextHolder.getContext(), uid);
                Log.i("SystemUtil", "isAppAlive: " + (rstA || rstB) + " pName :" + pName + " rstA :" + rstA + " rstB: " + rstB);
                return rstA || rstB;
            } else {
                return false;
            }
        }
    }

    public static boolean isTopTaskRunning(Context context, String pkgName) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, pkgName}, (Object) null, redirect, true, 1597, new Class[]{Context.class, String.class}, Boolean.class);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        } else {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // At most 100 tasks are inspected. On newer Android versions getRunningTasks reports
            // only the caller's own tasks.
            List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(100);
            if (runningTaskInfos.size() <= 0) {
                return false;
            } else {
                for (ActivityManager.RunningTaskInfo runningTaskInfo : runningTaskInfos) {
                    // The match is on the package of the task's base activity, so a task started
                    // by this package counts even when its top activity comes from elsewhere.
                    if (runningTaskInfo.baseActivity.getPackageName().equals(pkgName)) {
                        return true;
                    }
                }
                return false;
            }
        }
    }

    public static int getAppUid(Context context, String pkgName) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, pkgName}, (Object) null, redirect, true, 1598, new Class[]{Context.class, String.class}, Integer.class);
        if (result.isSupported) {
            return ((Number) result.result).intValue();
        } else {
            try {
                PackageManager pm = context.getPackageManager();
                // An unknown package throws NameNotFoundException; the catch below swallows it and
                // the method falls through to -1.
                ApplicationInfo ai = pm.getApplicationInfo(pkgName, 0);
                if (ai != null) {
                    return ai.uid;
                }
            } catch (Exception e) {
                ;
            }

            return -1;
        }
    }

    public static boolean isUidServiceRunning(Context context, int uid) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Integer(uid)}, (Object) null, redirect, true, 1599, new Class[]{Context.class, Integer.class}, Boolean.class);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        } else {
            boolean sRst = false;
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningServiceInfo> services = activityManager
                    .getRunningServices(200);
            if (services.size() > 0) {
                Iterator iterator = services.iterator();

                while (iterator.hasNext()) {
                    ActivityManager.RunningServiceInfo service = (ActivityManager.RunningServiceInfo) iterator.next();
                    if (uid == service.uid) {
                        sRst = true;
                        break;
                    }
                }
            }

            return sRst;
        }
    }

    /**
     * Gives one short vibration of about 100 ms. If the vibrator service is unavailable, the
     * method does nothing.
     */
    public static void vibrate() {
        if (!PatchProxy.proxy(new Object[0], (Object) null, redirect, true, 1600, new Class[0], Void.class).isSupported) {
            Vibrator vibrator = (Vibrator) AppContextHolder.getContext().getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // From Lollipop onward this uses the overload that takes AudioAttributes, here
                    // built with default attributes.
                    vibrator.vibrate(100L, (new AudioAttributes.Builder()).build());
                } else {
                    // In the pattern, the first 100 is a delay and the second is 100 ms of
                    // vibration; a repeat index of -1 plays the pattern once.
                    vibrator.vibrate(new long[]{100L, 100L}, -1);
                }
            }

        }
    }
}
