package com.wellara.assassin.connection.core.handler.handshake;

import com.wellara.assassin.connection.core.message.ConnMessage;
import com.quavatro.ingkee.base.utils.ProguardKeep;

public class HandshakeFailEvent implements ProguardKeep{
    final public ConnMessage failMsg;

    /**
     * Carries the message that the handshake rejected.
     */
    HandshakeFailEvent(ConnMessage failMsg) {
        this.failMsg = failMsg;
    }
}
