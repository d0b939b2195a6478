/*
 * Immutable event holding the protocol message that failed decryption and its cause; only classes
 * in this package can construct it.
 */
package com.wellara.assassin.connection.core.handler.handshake;

import com.wellara.conn.core.Protocol;
import com.quavatro.ingkee.base.utils.ProguardKeep;

/**
 * 解密失败
 */
public class DecryptFailEvent implements ProguardKeep{
    final public Protocol failMsg;
    final public Throwable cause;

    DecryptFailEvent(Protocol failMsg, Throwable cause) {
        this.failMsg = failMsg;
        this.cause = cause;
    }
}
