/*
 * Reduces JSON push events to one no-argument callback, onClosenessChanged, which fires only when
 * the event's "type" is "closeness"; the payload itself is not passed on.
 */
package com.ralmevia.queen.chat;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.ralmevia.queen.user.base.JsonEventObserver;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public abstract class ClosenessPushHandler extends JsonEventObserver {
    public static ChangeQuickRedirect patchRedirect;

    @Override
    public void onEvent(@NonNull String s, @NonNull JSONObject msg) {
        if (PatchProxy.proxy(new Object[]{s, msg}, this, patchRedirect, false, 1328, new Class[]{String.class, JSONObject.class}, Void.class).isSupported) {
            return;
        }
        // Any other type, or a missing one, is ignored.
        String type = msg.optString("type");
        if (TextUtils.equals("closeness", type)) {
            onClosenessChanged();
        }
    }

    public abstract void onClosenessChanged();
}
