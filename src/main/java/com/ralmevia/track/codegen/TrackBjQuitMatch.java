/*
 * Declares bj_quit_match as a Click event, with realTime on and dedup off, carrying one obj_uid
 * string.
 */
package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.TrackEvent;

@TrackEvent(logType = LogType.Click, realTime = true, eventId = "bj_quit_match", dedup = false)
public class TrackBjQuitMatch implements ProguardKeep {
    public String obj_uid = "";
}
