package com.wellara.assassin.connection.core.handler.handshake;

import com.wellara.assassin.connection.core.message.ConnMessage;
import com.quavatro.ingkee.base.utils.ProguardKeep;

/**
 * 解密失败
 */
public class DecryptFailEvent implements ProguardKeep{
    final public ConnMessage failMsg;
    final public Throwable cause;

    /**
     * Carries the message that could not be decrypted together with the underlying failure.
     */
    DecryptFailEvent(ConnMessage failMsg, Throwable cause) {
        this.failMsg = failMsg;
        this.cause = cause;
    }
}
