package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.TrackEvent;

/**
 * Basic event; duration_ms and errcode are strings, so numbers must be converted before setting.
 */
@TrackEvent(logType = LogType.Basic, realTime = false, eventId = "bj_basic_heartbeat", dedup = false)
public class TrackBjBasicHeartbeat implements ProguardKeep {
    public String action = "";
    public String duration_ms = "";
    public String errcode = "";
}
