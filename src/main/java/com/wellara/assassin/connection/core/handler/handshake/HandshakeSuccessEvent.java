package com.wellara.assassin.connection.core.handler.handshake;

import com.quavatro.ingkee.base.utils.ProguardKeep;

/**
 * 握手成功事件
 */
public class HandshakeSuccessEvent implements ProguardKeep{
}
