package com.wellara.assassin.connection.core.handler.login;

import com.wellara.assassin.connection.core.message.ConnMessage;
import com.quavatro.ingkee.base.utils.ProguardKeep;

public class LoginFailEvent implements ProguardKeep{
    final public ConnMessage failMsg;

    /**
     * Carries the response message of the failed login.
     */
    LoginFailEvent(ConnMessage failMsg) {
        this.failMsg = failMsg;
    }
}
