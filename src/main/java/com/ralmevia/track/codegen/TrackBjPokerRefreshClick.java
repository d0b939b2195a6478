/*
 * Declares the click event bj_poker_refresh_click with no fields; its annotation alone carries the
 * id and flags.
 */
package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.TrackEvent;

@TrackEvent(logType = LogType.Click, realTime = false, eventId = "bj_poker_refresh_click", dedup = false)
public class TrackBjPokerRefreshClick implements ProguardKeep {
}
