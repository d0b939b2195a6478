/*
 * Action-type event bj_dislike, marked realTime true and dedup false. Its distance and duration_s
 * fields are Strings too, and all four fields start empty.
 */
package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.TrackEvent;

@TrackEvent(logType = LogType.Action, realTime = true, eventId = "bj_dislike", dedup = false)
public class TrackBjDislike implements ProguardKeep {
    public String distance = "";
    public String duration_s = "";
    public String obj_uid = "";
    public String token = "";
}
