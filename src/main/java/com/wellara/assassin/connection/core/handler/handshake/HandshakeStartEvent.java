package com.wellara.assassin.connection.core.handler.handshake;

import com.quavatro.ingkee.base.utils.ProguardKeep;

/**
 * 握手开始事件
 */
public class HandshakeStartEvent implements ProguardKeep{
}
