package com.wellara.assassin.mainpage.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * Whether WeChat, QQ or TIM is installed, and opening WeChat or QQ.
 */
public class MainPageStateChecker {
    private static final String WECHAT = "com.tencent.mm";
    private static final String QQ = "com.tencent.mobileqq";
    private static final String TIM = "com.tencent.tim";

    public static boolean isWeChatInstalled(Context context) {
        return isInstalled(context, WECHAT);
    }

    public static boolean isQQInstalled(Context context) {
        return isInstalled(context, QQ);
    }

    public static boolean isTimInstalled(Context context) {
        return isInstalled(context, TIM);
    }

    public static void openWeChat(Context context) {
        open(context, WECHAT);
    }

    /**
     * Opens QQ, or TIM when only TIM is installed.
     */
    public static void openQQ(Context context) {
        // When neither QQ nor TIM is installed, TIM is asked for, no launch intent is found and
        // nothing opens.
        open(context, isQQInstalled(context) ? QQ : TIM);
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            // Flags 0 ask only whether the package exists. An absent package throws
            // NameNotFoundException, which is read as not installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static void open(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        // A package that is absent or has no launcher activity gives null. In that case nothing is
        // started and no error is raised.
        if (intent != null) {
            context.startActivity(intent);
        }
    }
}
