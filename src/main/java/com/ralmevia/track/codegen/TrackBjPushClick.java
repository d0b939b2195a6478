/*
 * Declares bj_push_click as a Click event with realTime and dedup on, holding the six fields of
 * TrackBjPushArrive plus gender.
 */
package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.TrackEvent;

@TrackEvent(logType = LogType.Click, realTime = true, eventId = "bj_push_click", dedup = true)
public class TrackBjPushClick implements ProguardKeep {
    public String recall_id = "";
    public String source = "";
    /**
     * Held as a String like every field here, so a caller must turn any time value into text
     * before setting it.
     */
    public String timestamp = "";
    public String type = "";
    public String url = "";
    public String obj_uid = "";
    public String gender = "";
}
