/*
 * Declares the click event bj_matchphone_start_click; its one from field defaults to an empty
 * string, and realTime and dedup are off.
 */
package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.TrackEvent;

@TrackEvent(logType = LogType.Click, realTime = false, eventId = "bj_matchphone_start_click", dedup = false)
public class TrackBjMatchphoneStartClick implements ProguardKeep {
    public String from = "";
}
