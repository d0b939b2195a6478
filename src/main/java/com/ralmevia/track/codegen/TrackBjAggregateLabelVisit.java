package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.TrackEvent;

/**
 * Visit event; same active_id, type and from fields as the aggregate visit event.
 */
@TrackEvent(logType = LogType.Visit, realTime = false, eventId = "bj_aggregate_label_visit", dedup = false)
public class TrackBjAggregateLabelVisit implements ProguardKeep {
    public String active_id = "";
    public String type = "";
    public String from = "";
}
