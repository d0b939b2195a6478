// Stand-in for Xiaomi MiPush's com.xiaomi.mipush.sdk.MiPushClient. There is no MiPush service, so the app is never
// registered, has no reg id and has no push to switch off or on.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {
    public static void registerPush(Context context, String appId, String appKey) {
    }

    public static String getRegId(Context context) {
        return null;
    }

    public static void disablePush(Context context) {
    }

    public static void enablePush(Context context) {
    }
}
