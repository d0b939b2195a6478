/*
 * Declares the action event bj_open_install with a single data string that is empty by default,
 * and with realTime and dedup off.
 */
package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.TrackEvent;

@TrackEvent(logType = LogType.Action, realTime = false, eventId = "bj_open_install", dedup = false)
public class TrackBjOpenInstall implements ProguardKeep {
    public String data = "";
}
