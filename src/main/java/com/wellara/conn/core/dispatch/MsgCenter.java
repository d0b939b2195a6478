/*
 * Passes parsed JSON messages to registered MsgObserver listeners through a java.util.Observable.
 * dispatch and dispatchFiltered parse a Protocol's text with Utils.parseJson. Each resulting
 * object is tested against a predicate; matches are published and rejected ones are only logged.
 * publish marks the observable as changed before notifying, because Observable sends nothing
 * unless it is marked changed.
 */
package com.wellara.conn.core.dispatch;

import android.support.annotation.CallSuper;

import com.wellara.conn.core.Protocol;
import com.wellara.conn.core.util.Logger;
import com.wellara.conn.core.util.Utils;

import java.util.Observable;

import org.json.JSONObject;

import xin.banana.util.ChainablePredicate;

public class MsgCenter {

    private final MsgObservable observable = new MsgObservable();

    public void addListener(MsgObserver observer) {
        observable.addObserver(observer);
    }

    public void removeListener(MsgObserver observer) {
        observable.deleteObserver(observer);
    }

    /**
     * 按照filter来过滤消息，通过则分发
     */
    public final void dispatchFiltered(Protocol protocol, ChainablePredicate<JSONObject> filter) {
        // Each JSON object that parseJson hands to the callback is filtered and delivered on its
        // own.
        Utils.parseJson(protocol.text, temp -> deliverIfMatch(filter, temp));
    }

    private void deliverIfMatch(ChainablePredicate<JSONObject> filter, JSONObject json) {
        if (filter.test(json)) {
            publish(json);
        } else {
            Logger.logInfo("MsgCenter", "发现gid不一致的消息");
        }
    }

    /**
     * 不过滤，分发所有消息
     */
    public final void dispatch(Protocol protocol) {
        // The always-true predicate makes dispatch deliver every parsed object.
        dispatchFiltered(protocol, temp -> acceptAll(temp));
    }

    /**
     * 发布消息到订阅者
     */
    @CallSuper
    protected void publish(JSONObject msg) {
        // notifyObservers clears the changed flag after notifying, so every publish must set it
        // again.
        observable.setChanged();
        observable.notifyObservers(msg);
    }

    private static boolean acceptAll(JSONObject json) {
        return true;
    }

    /**
     * Observable.setChanged is protected; this public override lets MsgCenter.publish call it.
     */
    static class MsgObservable extends Observable {
        @Override
        public synchronized void setChanged() {
            super.setChanged();
        }
    }
}
