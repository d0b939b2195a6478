// Stand-in for the Umeng-bundled QQ SDK's com.umeng.qq.tencent.Tencent (QQ sign-in). No QQ client is installed here,
// so a login answers onError with the SDK's "QQ not installed" failure and no auth result ever comes back.
package com.umeng.qq.tencent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class Tencent {
    public static final int ERROR_QQ_NOT_INSTALLED = -6;
    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        if (listener != null) listener.onError(new UiError(ERROR_QQ_NOT_INSTALLED, "QQ is not installed", null));
        return ERROR_QQ_NOT_INSTALLED;
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }
}
