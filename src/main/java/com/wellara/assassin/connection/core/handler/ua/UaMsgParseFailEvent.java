package com.wellara.assassin.connection.core.handler.ua;

import com.wellara.assassin.connection.core.message.ConnMessage;
import com.quavatro.ingkee.base.utils.ProguardKeep;

/**
 * UaMsg加解密失败 解析错误
 */
public class UaMsgParseFailEvent implements ProguardKeep{
    final public ConnMessage msg;

    final public Throwable cause;

    /**
     * This constructor is public, unlike those of the other events, so it can be built outside the
     * package.
     */
    public UaMsgParseFailEvent(ConnMessage msg, Throwable cause) {
        this.msg = msg;
        this.cause = cause;
    }
}
