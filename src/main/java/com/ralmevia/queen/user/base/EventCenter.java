package com.ralmevia.queen.user.base;

import android.text.TextUtils;

import com.wellara.conn.ua.UaMsgCenter;
import com.wellara.core.tuple.Pair2;
import com.quavatro.ingkee.logger.Logger;

import java.util.Observable;
import java.util.Observer;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Hands the user events that arrive on the long connection to its listeners, on the main thread.
 * A message names its event in "b.ev" and carries its items in "ms"; each item reaches every
 * listener as the pair (event, item).
 */
public class EventCenter extends Observable {
    /**
     * Created when the class loads, so it registers with UaMsgCenter exactly once.
     */
    private static final EventCenter instance = new EventCenter();

    public static EventCenter getInstance() {
        return instance;
    }

    private EventCenter() {
        // Every message is scheduled onto the main thread, so listeners are always notified there,
        // one message at a time.
        UaMsgCenter.getInstance().addListener(json -> AndroidSchedulers.mainThread().createWorker().schedule(() -> dispatch(json)));
    }

    public void addListener(Observer listener) {
        addObserver(listener);
    }

    public void removeListener(Observer listener) {
        deleteObserver(listener);
    }

    private void dispatch(JSONObject json) {
        Logger.log("EventCenter", json);
        JSONObject body = json.optJSONObject("b");
        // A message without "b" gets an empty event name and is dropped below.
        String event = body == null ? "" : body.optString("ev");
        JSONArray items = json.optJSONArray("ms");
        // Messages without an event name or an "ms" array reach no listener.
        if (TextUtils.isEmpty(event) || items == null) {
            return;
        }
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            // Entries of "ms" that are not JSON objects are skipped.
            if (item != null) {
                // Needed before each notify: java.util.Observable clears the changed flag after
                // notifying, so without it only the first item would reach listeners.
                setChanged();
                notifyObservers(Pair2.of(event, item));
            }
        }
    }
}
