// Stand-in for the MSA OAID SDK's com.bun.miitmdid.core.MdidSdkHelper. No handset maker's id service is present here,
// so InitSdk answers INIT_ERROR_MANUFACTURER_NOSUPPORT and never calls the listener.
package com.bun.miitmdid.core;

import android.content.Context;

public class MdidSdkHelper {
    public static final int INIT_ERROR_MANUFACTURER_NOSUPPORT = 1008611;

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        return INIT_ERROR_MANUFACTURER_NOSUPPORT;
    }
}
