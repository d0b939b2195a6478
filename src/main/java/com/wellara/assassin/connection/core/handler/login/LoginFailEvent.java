/*
 * Immutable event holding the protocol message tied to a failed login; only this package
 * constructs it.
 */
package com.wellara.assassin.connection.core.handler.login;

import com.wellara.conn.core.Protocol;
import com.quavatro.ingkee.base.utils.ProguardKeep;

public class LoginFailEvent implements ProguardKeep{
    final public Protocol failMsg;

    LoginFailEvent(Protocol failMsg) {
        this.failMsg = failMsg;
    }
}
