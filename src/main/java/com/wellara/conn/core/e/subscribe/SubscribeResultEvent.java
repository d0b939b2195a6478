/*
 * Immutable record of one subscribe reply, as dispatched by SubscribeHandler: the last action
 * sent, whether the reply passed Utils.isSpecialPacket, its result code, and the milliseconds
 * since that action was sent.
 */
package com.wellara.conn.core.e.subscribe;

import com.wellara.conn.core.uint.UInt16;

public class SubscribeResultEvent {

    public final UInt16 action;
    public final boolean success;
    public final UInt16 resCode;
    public final long cost;

    public SubscribeResultEvent(UInt16 action, boolean success, UInt16 resCode, long cost) {
        this.action = action;
        this.success = success;
        this.resCode = resCode;
        this.cost = cost;
    }

    @Override
    public String toString() {
        return "SubscribeResultEvent{" +
                "action=" + action +
                ", success=" + success +
                ", resCode=" + resCode +
                ", cost=" + cost +
                '}';
    }
}
