/*
 * Immutable event holding the message that failed to parse or decrypt and its cause; unlike the
 * sibling events, its constructor is public.
 */
package com.wellara.assassin.connection.core.handler.ua;

import com.wellara.conn.core.Protocol;
import com.quavatro.ingkee.base.utils.ProguardKeep;

/**
 * UaMsg加解密失败 解析错误
 */
public class UaMsgParseFailEvent implements ProguardKeep{
    final public Protocol msg;

    final public Throwable cause;

    public UaMsgParseFailEvent(Protocol msg, Throwable cause) {
        this.msg = msg;
        this.cause = cause;
    }
}
