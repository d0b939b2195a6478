/*
 * Declares bj_poker_visit as a Visit event, with realTime off and dedup on, and has no payload
 * fields.
 */
package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.TrackEvent;

@TrackEvent(logType = LogType.Visit, realTime = false, eventId = "bj_poker_visit", dedup = true)
public class TrackBjPokerVisit implements ProguardKeep {
}
