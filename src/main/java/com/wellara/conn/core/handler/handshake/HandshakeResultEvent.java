/*
 * Immutable result of one handshake reply. It records whether the key was stored, the reply's
 * rescode, and the milliseconds since the handshake last started.
 */
package com.wellara.conn.core.handler.handshake;

import com.wellara.conn.core.uint.UInt16;

/**
 * 握手结果事件
 */
public final class HandshakeResultEvent {
    public final boolean success;
    public final UInt16 resCode;
    public final long cost;

    /**
     * 创建连接握手事件
     *
     * @param success 当前次握手是否成功
     * @param resCode 握手响应的数字码
     * @param cost    握手耗费的时间
     */
    public HandshakeResultEvent(boolean success, UInt16 resCode, long cost) {
        this.success = success;
        this.resCode = resCode;
        this.cost = cost;
    }

    @Override
    public String toString() {
        return "HandshakeResultEvent{" +
                "success=" + success +
                ", resCode=" + resCode +
                ", cost=" + cost +
                '}';
    }
}
