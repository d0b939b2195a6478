/*
 * Fans incoming long-connection frames out to face-time observers on the Android main thread. The
 * constructor registers a listener with UaMsgCenter, and each frame is rescheduled onto a
 * main-thread worker. The frame then goes to the static instance's handleMessage, which reads the
 * event name from the frame's "b" object and notifies observers with a pooled (event, frame) pair.
 * Observers are called synchronously, and the pair is cleared and returned to the pool right
 * after, so an observer must copy what it needs rather than keep the pair.
 */
package com.ralmevia.queen.facetime.service;

import android.support.v4.util.Pools;
import android.text.TextUtils;

import com.ralmevia.queen.facetime.messobserver.FaceTimeMessageObserver;
import com.wellara.conn.ua.UaMsgCenter;
import com.quavatro.ingkee.base.utils.tuple.MutablePair;
import com.quavatro.ingkee.logger.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Observable;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

public class FaceTimeMessageCenter extends Observable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created eagerly at class load, which is also when the UaMsgCenter listener gets registered.
     */
    private static FaceTimeMessageCenter instance = new FaceTimeMessageCenter();
    // reusable (event, message) entries handed to observers
    private final Pools.SynchronizedPool<MutablePair<String, JSONObject>> entryPool = new Pools.SynchronizedPool<>(20);

    public FaceTimeMessageCenter() {
        // Each constructed instance adds its own listener, but every dispatch ends at the static
        // instance, not the one whose constructor registered it.
        UaMsgCenter.getInstance().addListener(json -> dispatchOnMainThread(json));
    }

    public static FaceTimeMessageCenter getInstance() {
        return instance;
    }

    private static void dispatchOnMainThread(JSONObject json) {
        if (!PatchProxy.proxy(new Object[]{json}, null, changeQuickRedirect, true, 4194, new Class[]{JSONObject.class}, Void.class).isSupported) {
            // Hops to the main thread so observers run there; the frame is processed later, not
            // inside the listener call.
            AndroidSchedulers.mainThread().createWorker().schedule(() -> deliverMessage(json));
        }
    }

    private static void deliverMessage(JSONObject json) {
        if (!PatchProxy.proxy(new Object[]{json}, null, changeQuickRedirect, true, 4195, new Class[]{JSONObject.class}, Void.class).isSupported) {
            getInstance().handleMessage(json);
        }
    }

    public void clearObservers() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4188, new Class[0], Void.class).isSupported) {
            deleteObservers();
        }
    }

    public void addListener(FaceTimeMessageObserver observer) {
        if (!PatchProxy.proxy(new Object[]{observer}, this, changeQuickRedirect, false, 4189, new Class[]{FaceTimeMessageObserver.class}, Void.class).isSupported) {
            addObserver(observer);
        }
    }

    public void removeListener(FaceTimeMessageObserver observer) {
        if (!PatchProxy.proxy(new Object[]{observer}, this, changeQuickRedirect, false, 4190, new Class[]{FaceTimeMessageObserver.class}, Void.class).isSupported) {
            deleteObserver(observer);
        }
    }

    private MutablePair<String, JSONObject> obtainEntry(String event, JSONObject msg) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{event, msg}, this, changeQuickRedirect, false, 4191, new Class[]{String.class, JSONObject.class}, MutablePair.class);
        if (result.isSupported) {
            return (MutablePair) result.result;
        }
        // acquire returns null once the pool is empty, so a fresh pair is made; release keeps at
        // most 20 pairs for reuse.
        MutablePair<String, JSONObject> entry = this.entryPool.acquire();
        if (entry == null) {
            entry = new MutablePair<>();
        }
        entry.setFirst(event);
        entry.setSecond(msg);
        return entry;
    }

    private void recycleEntry(MutablePair<String, JSONObject> entry) {
        if (!PatchProxy.proxy(new Object[]{entry}, this, changeQuickRedirect, false, 4192, new Class[]{MutablePair.class}, Void.class).isSupported) {
            entry.setFirst(null);
            entry.setSecond(null);
            this.entryPool.release(entry);
        }
    }

    private void handleMessage(JSONObject json) {
        if (!PatchProxy.proxy(new Object[]{json}, this, changeQuickRedirect, false, 4193, new Class[]{JSONObject.class}, Void.class).isSupported) {
            Logger.log("FaceTimeMessageCenter", json);
            JSONObject bodyJson = json.optJSONObject("b");
            if (bodyJson != null) {
                String event = bodyJson.optString(FaceTimeConstants.EVENT_KEY);
                // Frames whose body lacks a non-empty "ev" are logged and dropped; for the rest,
                // the whole frame, not just the body, goes to observers as the pair's second
                // value.
                if (!TextUtils.isEmpty(event)) {
                    MutablePair<String, JSONObject> entry = obtainEntry(event, json);
                    // Observable.notifyObservers does nothing unless the changed flag is set, and
                    // it clears the flag itself, so this must run before each notify.
                    setChanged();
                    try {
                        notifyObservers(entry);
                    } finally {
                        // The finally block clears and pools the pair even when an observer
                        // throws, so failures do not drain the pool.
                        recycleEntry(entry);
                    }
                }
            }
        }
    }
}
