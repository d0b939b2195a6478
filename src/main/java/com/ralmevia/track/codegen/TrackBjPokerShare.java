/*
 * Declares the action event bj_poker_share with no fields, and with realTime and dedup set to
 * false.
 */
package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.TrackEvent;

@TrackEvent(logType = LogType.Action, realTime = false, eventId = "bj_poker_share", dedup = false)
public class TrackBjPokerShare implements ProguardKeep {
}
