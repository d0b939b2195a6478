/*
 * Relays messages from UaMsgCenter to BaseMessageObserver subscribers on the Android main thread.
 * The constructor registers with UaMsgCenter, and each JSON it receives is scheduled on the main
 * thread and published through the singleton. A message needs a "b" object with a non-empty "ev".
 * The event name and the whole JSON are wrapped in a pooled MessageEntry and handed to observers
 * synchronously. After that the entry is cleared and returned to the pool, so observers must not
 * keep it.
 */
package com.ralmevia.queen.giftmessage;

import android.support.v4.util.Pools;
import android.text.TextUtils;

import com.wellara.conn.ua.UaMsgCenter;
import com.quavatro.ingkee.base.utils.pair.MessageEntry;
import com.quavatro.ingkee.logger.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Observable;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 消息中心
 */

public class GiftMessageCenter extends Observable {

    public static ChangeQuickRedirect patchRedirect;
    /**
     * Created eagerly; creating it registers the UaMsgCenter listener.
     */
    private static GiftMessageCenter instance = new GiftMessageCenter();

    public static GiftMessageCenter getInstance() {
        return instance;
    }

    /**
     * Keeps up to 20 released entries for reuse. acquire returns null when the pool is empty, and
     * obtainEntry then makes a new entry.
     */
    private final Pools.SynchronizedPool<MessageEntry<String, JSONObject>> pool = new Pools.SynchronizedPool<>(20);

    public GiftMessageCenter() {
        super();
        // Each instance registers its own listener, but dispatchOnMain publishes through
        // getInstance, so the singleton's observers receive the messages.
        UaMsgCenter.getInstance().addListener((json) -> postToMainThread(json));
    }

    private static void postToMainThread(JSONObject json) {
       if(PatchProxy.proxy(new Object[]{json},null,patchRedirect,true,1763,new Class[]{JSONObject.class},Void.class).isSupported){
           return;
       }
        // Moves publishing onto the main thread, so observers run there whatever thread
        // UaMsgCenter calls from.
        AndroidSchedulers.mainThread().createWorker().schedule(() -> dispatchOnMain(json));
    }

    private static void dispatchOnMain(JSONObject json) {
       if(PatchProxy.proxy(new Object[]{json},null,patchRedirect,true,1764,new Class[]{JSONObject.class},Void.class).isSupported){
           return;
       }
        GiftMessageCenter.getInstance().publishMessage(json);
    }

    public void clearObservers() {
       if(PatchProxy.proxy(new Object[0],this,patchRedirect,false,1757,new Class[0],Void.class).isSupported){
           return;
       }
        this.deleteObservers();
    }

    public void addListener(BaseMessageObserver listener) {
       if(PatchProxy.proxy(new Object[]{listener},this,patchRedirect,false,1758,new Class[]{BaseMessageObserver.class},Void.class).isSupported){
           return;
       }
        addObserver(listener);
    }

    public void removeListener(BaseMessageObserver listener) {
       if(PatchProxy.proxy(new Object[]{listener},this,patchRedirect,false,1759,new Class[]{BaseMessageObserver.class},Void.class).isSupported){
           return;
       }
        deleteObserver(listener);
    }

    private MessageEntry<String, JSONObject> obtainEntry(String ev, JSONObject json) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{ev, json}, this, patchRedirect, false, 1760, new Class[]{String.class, JSONObject.class}, MessageEntry.class);
        if (proxy.isSupported) {
            return (MessageEntry) proxy.result;
        }
        MessageEntry<String, JSONObject> entry = pool.acquire();
        if (entry == null) {
            entry = new MessageEntry<>();
        }
        entry.setFirst(ev);
        entry.setSecond(json);
        return entry;
    }

    private void recycleEntry(MessageEntry<String, JSONObject> entry) {
       if(PatchProxy.proxy(new Object[]{entry},this,patchRedirect,false,1761,new Class[]{MessageEntry.class},Void.class).isSupported){
           return;
       }
        // Clears the references so a pooled entry does not keep the last message reachable.
        entry.setFirst(null);
        entry.setSecond(null);
        pool.release(entry);
    }

    private void publishMessage(JSONObject json) {
       if(PatchProxy.proxy(new Object[]{json},this,patchRedirect,false,1762,new Class[]{JSONObject.class},Void.class).isSupported){
           return;
       }
        Logger.log("GiftMessageCenter", json);
        // Messages without a "b" object, or without a non-empty "ev" inside it, are dropped. The
        // event name comes from "b", but the whole message is published.
        JSONObject b = json.optJSONObject("b");

        if (b == null) {
            return;
        }

        String ev = b.optString("ev");

        if (TextUtils.isEmpty(ev)) {
            return;
        }

        MessageEntry<String, JSONObject> entry = obtainEntry(ev, json);
        // Observable notifies only after setChanged, and notifyObservers resets the flag.
        setChanged();
        try {
            // Observers run synchronously here. The finally block recycles the entry even if an
            // observer throws, so no observer may use the entry after update returns.
            notifyObservers(entry);
        } finally {
            recycleEntry(entry);
        }
    }

}
