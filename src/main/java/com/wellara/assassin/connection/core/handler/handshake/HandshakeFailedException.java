/*
 * Unchecked connection exception for handshake failures; only this package can create it, since
 * its constructor is package-private.
 */
package com.wellara.assassin.connection.core.handler.handshake;

import com.wellara.assassin.connection.core.InkeConnectionException;

public class HandshakeFailedException extends InkeConnectionException {
    HandshakeFailedException(String reason) {
        super(reason);
    }
}
