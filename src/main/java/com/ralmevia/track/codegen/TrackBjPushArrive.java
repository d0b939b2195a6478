/*
 * Declares bj_push_arrive as an Action event, with realTime and dedup both on, holding six string
 * fields.
 */
package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.TrackEvent;

@TrackEvent(logType = LogType.Action, realTime = true, eventId = "bj_push_arrive", dedup = true)
public class TrackBjPushArrive implements ProguardKeep {
    /**
     * Every field starts as an empty string, so any that a caller leaves unset stays empty rather
     * than null.
     */
    public String recall_id = "";
    public String source = "";
    public String timestamp = "";
    public String type = "";
    public String url = "";
    public String obj_uid = "";
}
