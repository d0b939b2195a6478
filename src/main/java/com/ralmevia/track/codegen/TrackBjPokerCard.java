/*
 * Declares the visit event bj_poker_card with one obj_uid string that is empty by default, and
 * with dedup set to true.
 */
package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.TrackEvent;

@TrackEvent(logType = LogType.Visit, realTime = false, eventId = "bj_poker_card", dedup = true)
public class TrackBjPokerCard implements ProguardKeep {
    public String obj_uid = "";
}
