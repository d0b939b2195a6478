/*
 * Click-type event bj_createguide_click, with dedup true and realTime false. It holds one type
 * string that starts empty.
 */
package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.TrackEvent;

@TrackEvent(logType = LogType.Click, realTime = false, eventId = "bj_createguide_click", dedup = true)
public class TrackBjCreateguideClick implements ProguardKeep {
    public String type = "";
}
