/*
 * Declares the visit event bj_matchphone_visit holding call_id and peer_id, each initialised to an
 * empty string so that neither starts as null.
 */
package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.TrackEvent;

@TrackEvent(logType = LogType.Visit, realTime = false, eventId = "bj_matchphone_visit", dedup = false)
public class TrackBjMatchphoneVisit implements ProguardKeep {
    public String call_id = "";
    public String peer_id = "";
}
