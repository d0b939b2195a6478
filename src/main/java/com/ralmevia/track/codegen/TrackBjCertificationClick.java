package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.TrackEvent;

/**
 * Click event; from defaults to an empty string.
 */
@TrackEvent(logType = LogType.Click, realTime = false, eventId = "bj_certification_click", dedup = false)
public class TrackBjCertificationClick implements ProguardKeep {
    public String from = "";
}
