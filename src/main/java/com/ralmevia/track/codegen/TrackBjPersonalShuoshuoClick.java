/*
 * Declares the click event bj_personal_shuoshuo_click with a single topic_type string that is
 * empty by default, and with realTime and dedup false.
 */
package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.TrackEvent;

@TrackEvent(logType = LogType.Click, realTime = false, eventId = "bj_personal_shuoshuo_click", dedup = false)
public class TrackBjPersonalShuoshuoClick implements ProguardKeep {
    public String topic_type = "";
}
