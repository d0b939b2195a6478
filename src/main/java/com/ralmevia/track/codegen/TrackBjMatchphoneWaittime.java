/*
 * Declares the action event bj_matchphone_waittime, whose type and duration are both strings, so a
 * numeric duration must be converted to text before it is assigned.
 */
package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.TrackEvent;

@TrackEvent(logType = LogType.Action, realTime = false, eventId = "bj_matchphone_waittime", dedup = false)
public class TrackBjMatchphoneWaittime implements ProguardKeep {
    public String type = "";
    public String duration = "";
}
