/*
 * Declares the visit event bj_matchvideo_waitingpage_visit, holding waiting_time and status as
 * strings that start empty, so a numeric wait must be converted to text first.
 */
package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.TrackEvent;

@TrackEvent(logType = LogType.Visit, realTime = false, eventId = "bj_matchvideo_waitingpage_visit", dedup = false)
public class TrackBjMatchvideoWaitingpageVisit implements ProguardKeep {
    public String waiting_time = "";
    public String status = "";
}
