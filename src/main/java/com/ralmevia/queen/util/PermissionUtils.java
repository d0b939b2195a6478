/*
 * Groups Android permission names into static arrays and wraps runtime-permission checks around
 * QueenPermission.hasPermission. filterUngrantedPermissions keeps the entries not yet granted. The
 * three tip methods build a prompt from the apply_for_permission string, adding a fixed label when
 * their one permission is missing, and openAppSettings opens the system page for this app. Some
 * arrays repeat the same content: storagePermissions and fileStoragePermissions, cameraPermissions
 * and cameraPermissionList, and audioCameraPermissions and cameraAudioPermissions with the order
 * reversed. Methods with a body, apart from the two version checks, consult PatchProxy first.
 */
package com.ralmevia.queen.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.ralmevia.queen.R;
import com.ralmevia.queen.base.QueenPermission;
import com.quavatro.ingkee.base.utils.AppContextHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

/**
 *设备权限检查工具类。
 */
public class PermissionUtils {
    /**
     * Redirect handed to each PatchProxy.proxy call below; a supported result replaces the
     * method's own logic.
     */
    public static ChangeQuickRedirect patchRedirect;

    /**
     * 外部存储写权限。
     */
    public static String[] storagePermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * A single-entry array, so it can be passed straight to filterUngrantedPermissions.
     */
    public static String[] phoneStatePermissions = {Manifest.permission.READ_PHONE_STATE};
    /**
     * 外部存储写权限
     */
    public static String[] fileStoragePermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * 录音权限。
     */
    public static String[] recordAudioPermissions = {Manifest.permission.RECORD_AUDIO};
    /**
     * 录音和照相机权限。
     */
    public static String[] audioCameraPermissions = {Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA};

    /**
     * 相机权限
     */
    public static String[] cameraPermissions = {Manifest.permission.CAMERA};

    /*
    * coarseLocationPermissions权限，低精度定位权限
    * */
    public static String coarseLocationPermissions[] = {Manifest.permission.ACCESS_COARSE_LOCATION};

    /**
     * 读取通讯录权限
     */
    public static String[] contactsPermissions = {Manifest.permission.READ_CONTACTS};
    /**
     * 相机权限
     */
    public static String[] cameraPermissionList = {Manifest.permission.CAMERA};

    /**
     * 视频权限
     */
    public static String[] cameraAudioPermissions = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    /**
     * 过滤掉已授权的权限。
     *
     * @param context     Context实例。
     * @param permissions 权限数组。
     * @return 过滤后剩下未授权的权限数组；系统不支持运行时权限时返回null。
     */
    public static String[] filterUngrantedPermissions(Context context, String[] permissions) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, permissions}, null, patchRedirect, true, 1410, new Class[]{Context.class, String[].class}, String[].class);
        if (proxyResult.isSupported) {
            return (String[]) proxyResult.result;
        }

        // Below API 23 the result is null, not an empty array, so callers must check for null
        // before reading its length.
        if (!isRuntimePermissionSupported()) {
            return null;
        }

        List<String> ungranted = new ArrayList<String>();
        // Order and duplicates are kept; for {RECORD_AUDIO, CAMERA} with only the camera granted,
        // the result is {RECORD_AUDIO}. The context argument is not used by the check.
        for (int i = 0; i < permissions.length; i++) {
            if (!QueenPermission.hasPermission(permissions[i])) {
                ungranted.add(permissions[i]);
            }
        }

        // When every entry is granted, the result is an empty array, distinct from the null
        // returned above.
        String[] result = ungranted.toArray(new String[ungranted.size()]);
        for (int i = 0; i < result.length; i++) {
        }

        return result;
    }

    /**
     * 本地化描述未授权的录音权限。
     *
     * @param context Context实例。
     * @return 返回本地化描述。
     */
    public static String getRecordAudioTip(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, 1411, new Class[]{Context.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }

        // The prefix comes from the resource through AppContextHolder; the context argument is not
        // read.
        StringBuilder sb = new StringBuilder(AppContextHolder.getString(R.string.apply_for_permission));
        boolean grantedWriteAudio = QueenPermission.hasPermission(recordAudioPermissions[0]);
        // When the permission is already held, the result is the prefix followed directly by "请允许"
        // with no permission label.
        if (!grantedWriteAudio) {
            sb.append("录音权限，");
        }

        sb.append("请允许");
        return sb.toString();
    }

    /**
     * 本地化描述未授权的照相机权限。
     *
     * @param context Context实例。
     * @return 返回本地化描述。
     */
    public static String getCameraTip(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, 1412, new Class[]{Context.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }

        StringBuilder sb = new StringBuilder(AppContextHolder.getString(R.string.apply_for_permission));
        // Only the first entry of cameraPermissions is checked.
        boolean grantedWriteAudio = QueenPermission.hasPermission(cameraPermissions[0]);
        if (!grantedWriteAudio) {
            sb.append("相机权限，");
        }

        sb.append("请允许");
        return sb.toString();
    }

    /**
     * 本地化描述未授权的存储空间权限。
     *
     * @return 返回本地化描述。
     */
    public static String getStorageTip() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 1413, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }

        StringBuilder sb = new StringBuilder(AppContextHolder.getString(R.string.apply_for_permission));
        // Takes no Context; the permission check and the resource lookup both go through shared
        // holders.
        boolean grantedWriteAudio = QueenPermission.hasPermission(storagePermissions[0]);
        if (!grantedWriteAudio) {
            sb.append("存储空间权限，");
        }

        sb.append("请允许");
        return sb.toString();
    }

    /**
     * 权限不足的提示，当前为空实现。
     *
     * @param activity 指定Activity。
     * @param title    提示标题。
     * @param message  提示信息。
     * @param exit     是否强制退出。
     */
    public static void showRationale(Activity activity, final String title, final String message, final boolean exit) {
    }

    /**
     * 打开应用的权限设置。
     *
     * @param activity 指定Activity。
     */
    public static void openAppSettings(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, null, patchRedirect, true, 1414, new Class[]{Activity.class}, Void.class).isSupported) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package:" URI built from this app's package name selects its own details page
        // rather than the general settings list.
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        // Launched from the activity itself, so no new-task flag is needed; activity must not be
        // null.
        activity.startActivity(intent);
    }

    /**
     * 判断当前系统是否支持运行时权限。
     *
     * @return true表示支持，false则不支持。
     */
    public static boolean isRuntimePermissionSupported() {
        // Runtime permission requests start at API 23 (M); earlier versions grant permissions at
        // install.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;//6.0以下不支持运行时权限
        } else {
            return true;
        }
    }

    /**
     * Same test as isRuntimePermissionSupported, returning true at API 23 and above.
     */
    public static boolean isAndroidMOrLater() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return true;//6.0及以上支持运行时权限
        } else {
            return false;
        }
    }

}
