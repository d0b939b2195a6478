/*
 * Declares the click event bj_personal_click with one from string that is empty by default, and
 * with realTime set to true.
 */
package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.TrackEvent;

@TrackEvent(logType = LogType.Click, realTime = true, eventId = "bj_personal_click", dedup = false)
public class TrackBjPersonalClick implements ProguardKeep {
    public String from = "";
}
