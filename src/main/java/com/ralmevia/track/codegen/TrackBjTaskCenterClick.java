/*
 * Declares bj_task_center_click as a Click event, with realTime and dedup off, carrying one type
 * field that starts empty.
 */
package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.TrackEvent;

@TrackEvent(logType = LogType.Click, realTime = false, eventId = "bj_task_center_click", dedup = false)
public class TrackBjTaskCenterClick implements ProguardKeep {
    public String type = "";
}
