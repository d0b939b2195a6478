package com.wellara.assassin.connection.core.handler.login;

import com.quavatro.ingkee.base.utils.ProguardKeep;

/**
 * ua login 开始事件
 */
public class LoginStartEvent implements ProguardKeep {
}
