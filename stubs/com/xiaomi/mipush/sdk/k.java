// Stand-in for Xiaomi MiPush's MiPushClient under the shrinker's short name `k`: h = disablePush, i = enablePush.
// There is no MiPush service to switch.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class k {
    public static void h(Context context) {
    }

    public static void i(Context context) {
    }
}
