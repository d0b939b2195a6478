package com.ralmevia.queen.user.connection;

import android.support.annotation.NonNull;

import com.ralmevia.queen.user.base.JsonEventObserver;

import org.json.JSONObject;

/**
 * An EventCenter listener that gets each event item with the item's type, its "tp".
 */
public abstract class BaseMessageObserver extends JsonEventObserver {

    @Override
    public void onEvent(@NonNull String eventCode, @NonNull JSONObject content) {
        // The event code is dropped; a missing "tp" arrives as "".
        receiveMsg(content.optString("tp"), content);
    }

    public abstract void receiveMsg(@NonNull String type, @NonNull JSONObject json);
}
