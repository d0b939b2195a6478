/*
 * Handles callbacks from the Huawei HMS push SDK. Each non-empty device token is stored in a
 * string preference, and then PushRegisterProxy is reset. Pass-through message bytes are decoded
 * as UTF-8 and forwarded to PassThroughPushHandler. Event and push-state callbacks go straight to
 * the base class. getToken() reads the stored token back, and
 * PushRegisterManager.registerHuaWeiPush uses it to register the device with the server.
 */
package com.ralmevia.queen.push;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.hms.support.api.push.PushReceiver;
import com.ralmevia.queen.push.passthrough.PassThroughPushHandler;
import com.quavatro.ingkee.base.utils.PrefsUtils;
import com.quavatro.ingkee.base.utils.i.Charsets;
import com.quavatro.ingkee.logger.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class HuaWeiPushReceiver extends PushReceiver {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "HuaWeiPushReceiver";
    /**
     * Holds the last Huawei token under this key. Until onToken stores one, reads return the empty
     * default, which callers screen with PushTokens.isValidToken.
     */
    private static final PrefsUtils.PreferenceHelper.PrefString tokenPref = PrefsUtils.PreferenceHelper.stringPref("inke.push.huawei.token", "");

    /**
     * Reads the preference on each call, so it reflects the most recent token saved by onToken.
     */
    public static String getToken() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3208, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return tokenPref.get();
    }

    @Override // com.huawei.hms.support.api.push.PushReceiver
    public void onToken(Context context, String token) {
        if (PatchProxy.proxy(new Object[]{context, token}, this, changeQuickRedirect, false, 3209, new Class[]{Context.class, String.class}, Void.class).isSupported) {
            return;
        }
        // The base implementation runs first, then the app's own bookkeeping.
        super.onToken(context, token);
        Logger.log("", token);
        // An empty token is not written, so a token stored earlier survives an empty callback.
        if (!TextUtils.isEmpty(token)) {
            tokenPref.set(token);
        }
        // The reset runs whether or not a token was stored.
        PushRegisterProxy.reset();
    }

    @Override // com.huawei.hms.support.api.push.PushReceiver
    public boolean onPushMsg(Context context, byte[] msg, Bundle extras) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, msg, extras}, this, changeQuickRedirect, false, 3210, new Class[]{Context.class, byte[].class, Bundle.class}, Boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // The bytes are decoded as UTF-8 and passed on with an empty second argument. The method
        // returns true whenever the handler call returns normally.
        String msgStr = new String(msg, Charsets.UTF_8);
        PassThroughPushHandler.receive(msgStr, "");
        return true;
    }

    @Override // com.huawei.hms.support.api.push.PushReceiver
    public void onEvent(Context context, PushReceiver.Event event, Bundle extras) {
        if (PatchProxy.proxy(new Object[]{context, event, extras}, this, changeQuickRedirect, false, 3211, new Class[]{Context.class, PushReceiver.Event.class, Bundle.class}, Void.class).isSupported) {
            return;
        }
        super.onEvent(context, event, extras);
    }

    @Override // com.huawei.hms.support.api.push.PushReceiver
    public void onPushState(Context context, boolean pushState) {
        if (PatchProxy.proxy(new Object[]{context, new Boolean(pushState)}, this, changeQuickRedirect, false, 3212, new Class[]{Context.class, Boolean.class}, Void.class).isSupported) {
            return;
        }
        super.onPushState(context, pushState);
    }
}
