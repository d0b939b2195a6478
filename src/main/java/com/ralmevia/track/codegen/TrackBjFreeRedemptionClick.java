package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.TrackEvent;

/**
 * Click event whose product_id starts as an empty string.
 */
@TrackEvent(logType = LogType.Click, realTime = false, eventId = "bj_free_redemption_click", dedup = false)
public class TrackBjFreeRedemptionClick implements ProguardKeep {
    public String product_id = "";
}
