/*
 * Declares bj_qq_login_click as a Click event, with realTime and dedup off, carrying one from
 * field that starts empty.
 */
package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.TrackEvent;

@TrackEvent(logType = LogType.Click, realTime = false, eventId = "bj_qq_login_click", dedup = false)
public class TrackBjQqLoginClick implements ProguardKeep {
    public String from = "";
}
