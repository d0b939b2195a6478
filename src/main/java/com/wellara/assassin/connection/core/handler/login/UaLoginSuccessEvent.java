package com.wellara.assassin.connection.core.handler.login;

import com.quavatro.ingkee.base.utils.ProguardKeep;

/**
 * Ua Login 成功事件
 */
public class UaLoginSuccessEvent implements ProguardKeep{
}
