package com.ralmevia.queen.user.base;

import android.support.annotation.NonNull;

import com.wellara.core.tuple.Pair2;

import java.util.Observable;
import java.util.Observer;

import org.json.JSONObject;

/**
 * An EventCenter listener that gets each event item as JSON.
 */
public abstract class JsonEventObserver implements Observer {

    /**
     * Final so subclasses handle onEvent only.
     */
    @Override
    public final void update(Observable observable, Object arg) {
        // Any other argument is ignored; the casts rely on EventCenter always sending a (String,
        // JSONObject) pair.
        if (arg instanceof Pair2) {
            Pair2<?, ?> event = (Pair2<?, ?>) arg;
            onEvent((String) event.first, (JSONObject) event.second);
        }
    }

    public abstract void onEvent(@NonNull String eventCode, @NonNull JSONObject content);
}
