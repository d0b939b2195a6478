package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.TrackEvent;

/**
 * Click event; all four identifiers default to empty strings until set.
 */
@TrackEvent(logType = LogType.Click, realTime = false, eventId = "bj_breakchat_click", dedup = false)
public class TrackBjBreakchatClick implements ProguardKeep {
    public String active_id = "";
    public String obj_id = "";
    public String obj_uid = "";
    public String from = "";
}
