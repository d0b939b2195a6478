/*
 * Declares bj_push_issue as an Action event, with realTime on and dedup off, carrying one url
 * string that defaults to empty.
 */
package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.TrackEvent;

@TrackEvent(logType = LogType.Action, realTime = true, eventId = "bj_push_issue", dedup = false)
public class TrackBjPushIssue implements ProguardKeep {
    public String url = "";
}
