package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.TrackEvent;

/**
 * Basic event; uid is a string that defaults to empty.
 */
@TrackEvent(logType = LogType.Basic, realTime = false, eventId = "bj_basic_quit", dedup = false)
public class TrackBjBasicQuit implements ProguardKeep {
    public String uid = "";
}
