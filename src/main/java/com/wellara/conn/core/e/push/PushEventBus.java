/*
 * Process-wide singleton message center; PushHandler dispatches every received push packet to it
 * for local listeners.
 */
package com.wellara.conn.core.e.push;

import com.wellara.conn.core.dispatch.MsgCenter;

public class PushEventBus extends MsgCenter {

    private static final PushEventBus INSTANCE = new PushEventBus();

    public static PushEventBus getInstance() {
        return INSTANCE;
    }

    private PushEventBus() {
    }
}
