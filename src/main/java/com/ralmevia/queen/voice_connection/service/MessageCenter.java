/*
 * Singleton Observable that fans incoming long-connection messages out to registered observers on
 * the Android main thread. The constructor subscribes to UaMsgCenter, and each received JSONObject
 * is scheduled onto the main thread. dispatchMessage then reads the "b" body and its "ev" event,
 * wraps the event name and the whole message in a pooled Entry, and notifies every observer. The
 * Entry is cleared and returned to the pool as soon as notification ends, so observers must copy
 * what they need inside update. Messages without a body object or with an empty event are dropped.
 */
package com.ralmevia.queen.voice_connection.service;

import android.support.v4.util.Pools;
import android.text.TextUtils;

import com.ralmevia.queen.voice_connection.messobserver.BaseMessageObserver;
import com.wellara.conn.ua.UaMsgCenter;
import com.quavatro.ingkee.base.utils.ClickUtils2;
import com.quavatro.ingkee.logger.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Observable;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

public class MessageCenter extends Observable {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Built eagerly when the class loads, which is when the UaMsgCenter listener is added.
     */
    private static MessageCenter instance = new MessageCenter();

    public static MessageCenter getInstance() {
        return instance;
    }

    /**
     * Keeps at most 20 released entries; releases beyond that are not kept, and those entries are
     * left to garbage collection.
     */
    private final Pools.SynchronizedPool<ClickUtils2.Entry<String, JSONObject>> entryPool = new Pools.SynchronizedPool<>(20);

    /**
     * Each constructed instance adds its own listener, and every listener dispatches through
     * getInstance(). A second instance would therefore deliver each message to the singleton's
     * observers twice.
     */
    public MessageCenter() {
        UaMsgCenter.getInstance().addListener(object -> postToMain(object));
    }

    /**
     * Static so the listener lambda doesn't depend on which instance registered it.
     */
    private static void postToMain(JSONObject json) {
        if (PatchProxy.proxy(new Object[]{json}, null, changeQuickRedirect, true, 5966, new Class[]{JSONObject.class}, Void.class).isSupported) {
            return;
        }
        // Moves delivery from the connection's thread to the main thread, so observers always run
        // there and in scheduling order.
        AndroidSchedulers.mainThread().createWorker().schedule(() -> dispatchOnMain(json));
    }

    private static void dispatchOnMain(JSONObject json) {
        if (PatchProxy.proxy(new Object[]{json}, null, changeQuickRedirect, true, 5967, new Class[]{JSONObject.class}, Void.class).isSupported) {
            return;
        }
        getInstance().dispatchMessage(json);
    }


    /**
     * Removes every observer, including those registered by other components.
     */
    public void clearObservers() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5960, new Class[0], Void.class).isSupported) {
            return;
        }
        deleteObservers();
    }

    public void registerObserver(BaseMessageObserver observer) {
        if (PatchProxy.proxy(new Object[]{observer}, this, changeQuickRedirect, false, 5961, new Class[]{BaseMessageObserver.class}, Void.class).isSupported) {
            return;
        }
        addObserver(observer);
    }

    public void unregisterObserver(BaseMessageObserver observer) {
        if (PatchProxy.proxy(new Object[]{observer}, this, changeQuickRedirect, false, 5962, new Class[]{BaseMessageObserver.class}, Void.class).isSupported) {
            return;
        }
        deleteObserver(observer);
    }

    private ClickUtils2.Entry<String, JSONObject> obtainEntry(String event, JSONObject json) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{event, json}, this, changeQuickRedirect, false, 5963, new Class[]{String.class, JSONObject.class}, ClickUtils2.Entry.class);
        if (proxyResult.isSupported) {
            return (ClickUtils2.Entry) proxyResult.result;
        }
        // acquire returns null when the pool is empty, so a new Entry is created in that case.
        ClickUtils2.Entry<String, JSONObject> entry = entryPool.acquire();
        if (entry == null) {
            entry = new ClickUtils2.Entry<>();
        }
        entry.setKey(event);
        entry.setValue(json);
        return entry;
    }

    private void recycleEntry(ClickUtils2.Entry<String, JSONObject> entry) {
        if (PatchProxy.proxy(new Object[]{entry}, this, changeQuickRedirect, false, 5964, new Class[]{ClickUtils2.Entry.class}, Void.class).isSupported) {
            return;
        }
        // Clearing both fields stops pooled entries from holding on to old messages, and makes a
        // retained Entry read as null later.
        entry.setKey(null);
        entry.setValue(null);
        entryPool.release(entry);
    }

    private void dispatchMessage(JSONObject json) {
        if (PatchProxy.proxy(new Object[]{json}, this, changeQuickRedirect, false, 5965, new Class[]{JSONObject.class}, Void.class).isSupported) {
            return;
        }
        Logger.log("SGMessageCenter", json);
        // The literal keys must match CallConstants.KEY_BODY and KEY_EVENT.
        JSONObject body = json.optJSONObject("b");
        if (body == null)
            return;
        String event = body.optString("ev");
        // optString returns "" for a missing key, so a missing or empty event is dropped in both
        // cases.
        if (TextUtils.isEmpty(event)) {
            return;
        }
        ClickUtils2.Entry<String, JSONObject> entry = obtainEntry(event, json);
        // Observable.notifyObservers does nothing unless the changed flag is set, and it clears
        // the flag after notifying, so this must run before each notification.
        setChanged();
        try {
            notifyObservers(entry);
        } finally {
            // The finally block recycles the Entry even when an observer throws; the exception
            // still propagates after the Entry is returned to the pool.
            recycleEntry(entry);
        }
    }
}
