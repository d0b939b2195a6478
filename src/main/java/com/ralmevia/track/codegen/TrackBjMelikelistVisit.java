/*
 * Declares the visit event bj_melikelist_visit with no fields; it is one of four events in this
 * set that have dedup set to true.
 */
package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.TrackEvent;

@TrackEvent(logType = LogType.Visit, realTime = false, eventId = "bj_melikelist_visit", dedup = true)
public class TrackBjMelikelistVisit implements ProguardKeep {
}
