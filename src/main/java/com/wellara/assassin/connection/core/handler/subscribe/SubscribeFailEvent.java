/*
 * Immutable event naming the failed subscribe action by its UInt16 code, together with the cost
 * the caller measured; only this package constructs it.
 */
package com.wellara.assassin.connection.core.handler.subscribe;

import com.wellara.conn.core.uint.UInt16;
import com.quavatro.ingkee.base.utils.ProguardKeep;

/**
 * 订阅失败
 */
public class SubscribeFailEvent implements ProguardKeep{
    final public UInt16 action;
    final public long costInMills;

    SubscribeFailEvent(UInt16 action, long costInMills) {
        this.action = action;
        this.costInMills = costInMills;
    }
}
