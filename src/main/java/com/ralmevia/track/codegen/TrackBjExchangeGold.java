package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.TrackEvent;

/**
 * Action event; product_id is kept as a string, not a number.
 */
@TrackEvent(logType = LogType.Action, realTime = false, eventId = "bj_exchange_gold", dedup = false)
public class TrackBjExchangeGold implements ProguardKeep {
    public String product_id = "";
}
