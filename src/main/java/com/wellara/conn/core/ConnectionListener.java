/*
 * Callbacks for connection lifecycle and traffic; every method has an empty default, so an
 * implementation overrides only the events it needs. AbstractConnection passes its start-time
 * values through unchanged.
 */
package com.wellara.conn.core;

import com.wellara.conn.core.address.ConnectionInfo;

public interface ConnectionListener {

    default void onClosed() {
    }

    default void onConnected(ConnectionInfo connInfo, long connStartSysTime) {
    }

    default void onMessage(Protocol protocol) {
    }

    default void onEvent(Object event) {
    }

    default void onError(Throwable cause) {
    }

    default void onConnectFailed(Throwable error, long connStartTime) {
    }

    default void onReady(ConnectionInfo connInfo, long readyStartTime) {
    }

    default void onChannelActive() {
    }

    default void onChannelInactive() {
    }

    default void onDestroyed() {
    }

}
