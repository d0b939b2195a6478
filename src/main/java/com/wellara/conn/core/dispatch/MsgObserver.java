/*
 * Adapts Observer so each notified argument, cast to JSONObject, arrives through onNewMsg.
 */
package com.wellara.conn.core.dispatch;

import java.util.Observable;
import java.util.Observer;

import org.json.JSONObject;

public interface MsgObserver extends Observer {
    @Override
    default void update(Observable o, Object arg) {
        onNewMsg((JSONObject) arg);
    }

    void onNewMsg(JSONObject msg);
}
