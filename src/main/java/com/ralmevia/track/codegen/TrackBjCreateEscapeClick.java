/*
 * Click-type event bj_create_escape_click, neither real time nor deduplicated. It carries one type
 * string that stays empty unless set.
 */
package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.TrackEvent;

@TrackEvent(logType = LogType.Click, realTime = false, eventId = "bj_create_escape_click", dedup = false)
public class TrackBjCreateEscapeClick implements ProguardKeep {
    public String type = "";
}
