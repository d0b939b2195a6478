/*
 * Declares the click event bj_poker_click with no fields, with realTime set to true and dedup set
 * to false.
 */
package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.TrackEvent;

@TrackEvent(logType = LogType.Click, realTime = true, eventId = "bj_poker_click", dedup = false)
public class TrackBjPokerClick implements ProguardKeep {
}
