/*
 * Checks whether the app may post notifications and opens the system details screen for this app,
 * both through the application context held by AppContextHolder. Each method returns early with
 * the PatchProxy result when it reports isSupported.
 */
package com.ralmevia.queen.util;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationManagerCompat;

import com.quavatro.ingkee.base.utils.AppContextHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class NotificationUtils {

    /**
     * 判断app通知权限是否开启
     *
     * @return true 开启
     */
    @SuppressLint("NewApi")
    public static boolean isNotificationEnabled()
    {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{},null,changeQuickRedirect,true,1428,new Class[]{},Boolean.class);
        if(result.isSupported){
            return (Boolean)result.result;
        }
        // NotificationManagerCompat answers for the app as a whole, not for a single channel.
        return NotificationManagerCompat.from(AppContextHolder.getContext()).areNotificationsEnabled();
    }

    /**
     * 打开app设置页
     */
    public static void openAppSettings()
    {
        if(PatchProxy.proxy(new Object[]{},null,changeQuickRedirect,true,1429,new Class[]{},Void.class).isSupported){
            return;
        }
        Intent localIntent = new Intent();
        localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");

        // The activity is started from an application context rather than an Activity, and Android
        // requires FLAG_ACTIVITY_NEW_TASK in that case.
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A package: URI carrying this app's package name selects this app's own details page.
        localIntent.setData(Uri.fromParts("package", AppContextHolder.getPackageName(), null));

        AppContextHolder.getContext().startActivity(localIntent);
    }
    public static ChangeQuickRedirect changeQuickRedirect;

    }
