/*
 * Declares bj_shuoshuo_theme_visit as a Visit event, with realTime off and dedup on, carrying one
 * obj_id field.
 */
package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.TrackEvent;

@TrackEvent(logType = LogType.Visit, realTime = false, eventId = "bj_shuoshuo_theme_visit", dedup = true)
public class TrackBjShuoshuoThemeVisit implements ProguardKeep {
    public String obj_id = "";
}
