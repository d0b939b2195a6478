/*
 * Immutable event holding a protocol message that could not be parsed and the throwable behind it;
 * only this package constructs it.
 */
package com.wellara.assassin.connection.core.handler.sa;

import com.wellara.conn.core.Protocol;
import com.quavatro.ingkee.base.utils.ProguardKeep;

/**
 * Sa 消息解析失败
 */
public class SaMsgParseFailEvent implements ProguardKeep{
    final public Protocol msg;

    final public Throwable cause;

    SaMsgParseFailEvent(Protocol msg, Throwable cause) {
        this.msg = msg;
        this.cause = cause;
    }
}
