/*
 * Immutable event naming the successful subscribe action by its UInt16 code, together with the
 * cost the caller measured; only this package constructs it.
 */
package com.wellara.assassin.connection.core.handler.subscribe;

import com.wellara.conn.core.uint.UInt16;
import com.quavatro.ingkee.base.utils.ProguardKeep;

/**
 * 订阅成功
 */
public class SubscribeSuccessEvent implements ProguardKeep{
    final public UInt16 action;
    final public long costInMills;

    SubscribeSuccessEvent(UInt16 action, long costInMills) {
        this.action = action;
        this.costInMills = costInMills;
    }
}
