/*
 * Declares bj_push_switch as a Visit event, with realTime on and dedup off.
 */
package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.TrackEvent;

@TrackEvent(logType = LogType.Visit, realTime = true, eventId = "bj_push_switch", dedup = false)
public class TrackBjPushSwitch implements ProguardKeep {
    /**
     * A String rather than a boolean, so the switch state is set as text.
     */
    public String push_switch = "";
}
