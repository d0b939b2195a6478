/*
 * Declares the click event bj_personalcenter_exchange_click with no fields; its annotation sets
 * both realTime and dedup to false.
 */
package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.TrackEvent;

@TrackEvent(logType = LogType.Click, realTime = false, eventId = "bj_personalcenter_exchange_click", dedup = false)
public class TrackBjPersonalcenterExchangeClick implements ProguardKeep {
}
