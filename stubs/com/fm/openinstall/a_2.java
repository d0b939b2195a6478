// Stand-in for OpenInstall's com.fm.openinstall.OpenInstall under the shrinker's short name `a_2`: a(Context) = init,
// a(g.a_2) = getInstall, a(Intent, g.c) = getWakeUp. The OpenInstall service is not reachable here, so there is no
// install data and no wake-up to report: the listeners are not called.
package com.fm.openinstall;

import android.content.Context;
import android.content.Intent;

public class a_2 {
    public static void a(Context context) {
    }

    public static void a(com.fm.openinstall.g.a_2 listener) {
    }

    public static boolean a(Intent intent, com.fm.openinstall.g.c listener) {
        return false;
    }
}
