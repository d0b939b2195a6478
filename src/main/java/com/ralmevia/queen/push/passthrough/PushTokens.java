/*
 * Reads push registration ids from the MiPush and JPush SDKs, using the application context from
 * AppContextHolder, and checks whether a token string is usable. Each method can be redirected by
 * PatchProxy, and its result is then returned instead.
 */
package com.ralmevia.queen.push.passthrough;

import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.quavatro.ingkee.base.utils.AppContextHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.xiaomi.mipush.sdk.MiPushClient;

public class PushTokens {
    public static ChangeQuickRedirect patchRedirect;

    private PushTokens() {
    }

    public static String getMiPushToken() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 3172, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        return MiPushClient.getRegId(AppContextHolder.getContext());
    }

    public static String getJPushRegistrationId() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 3173, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        return JPushInterface.getRegistrationID(AppContextHolder.getContext());
    }

    public static boolean isValidToken(final String token) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{token}, null, patchRedirect, true, 3174, new Class[]{String.class}, Boolean.class);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // Null and empty both count as invalid, since TextUtils.isEmpty treats null as empty; any
        // other string, even whitespace, is valid.
        return !TextUtils.isEmpty(token);
    }
}
