// Stand-in for a NetEase SDK utility under the shrinker's name com.netease.a.a_2: d(Context) gives the carrier name
// the phone reports ("" without a SIM).
package com.netease.a;

import android.content.Context;
import android.telephony.TelephonyManager;

public class a_2 {
    public static String d(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String name = tm == null ? null : tm.getNetworkOperatorName();
        return name == null ? "" : name;
    }
}
