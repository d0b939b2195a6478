/*
 * Immutable event holding the protocol message of a failed handshake; only this package can
 * construct it.
 */
package com.wellara.assassin.connection.core.handler.handshake;

import com.wellara.conn.core.Protocol;
import com.quavatro.ingkee.base.utils.ProguardKeep;

public class HandshakeFailEvent implements ProguardKeep{
    final public Protocol failMsg;

    HandshakeFailEvent(Protocol failMsg) {
        this.failMsg = failMsg;
    }
}
