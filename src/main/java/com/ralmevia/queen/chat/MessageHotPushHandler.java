/*
 * Reduces JSON push events to one no-argument callback, onMessageHot, which fires only when the
 * event's "type" is "message_hot"; the payload is not passed on.
 */
package com.ralmevia.queen.chat;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.ralmevia.queen.user.base.JsonEventObserver;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public abstract class MessageHotPushHandler extends JsonEventObserver {
    public static ChangeQuickRedirect patchRedirect;

    @Override
    public void onEvent(@NonNull String s, @NonNull JSONObject msg) {
        if (PatchProxy.proxy(new Object[]{s, msg}, this, patchRedirect, false, 1014, new Class[]{String.class, JSONObject.class}, Void.class).isSupported) {
            return;
        }
        // Any other type, or a missing one, is ignored.
        String type = msg.optString("type");
        if (TextUtils.equals("message_hot", type)) {
            onMessageHot();
        }
    }

    public abstract void onMessageHot();
}
