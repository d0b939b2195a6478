/*
 * Declares bj_seeme_visit as a Visit event, with realTime and dedup off, holding four string
 * fields.
 */
package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.TrackEvent;

@TrackEvent(logType = LogType.Visit, realTime = false, eventId = "bj_seeme_visit", dedup = false)
public class TrackBjSeemeVisit implements ProguardKeep {
    public String status = "";
    public String userinfo = "";
    /**
     * quantity is a String too, so a count must be turned into text before it is set.
     */
    public String quantity = "";
    public String from = "";
}
