/*
 * Immutable value HeartbeatHandler dispatches per heartbeat reply: milliseconds since the last
 * successful send.
 */
package com.wellara.conn.core.handler.heartbeat;

/**
 * 心跳事件
 */
public class HeartbeatEvent {
    public final long rttMillis;

    /**
     * 构造心跳事件
     *
     * @param rttMillis 心跳的 Rtt 计算值
     */
    public HeartbeatEvent(long rttMillis) {
        this.rttMillis = rttMillis;
    }

    @Override
    public String toString() {
        return "HeartbeatEvent{" +
                "rtt=" + rttMillis +
                '}';
    }
}
