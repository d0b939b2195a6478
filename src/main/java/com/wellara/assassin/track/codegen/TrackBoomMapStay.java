/*
 * Declares the non-urgent, non-debug Action event "boom_map_stay", carrying one stay_time field.
 */
package com.wellara.assassin.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.TrackEvent;

@TrackEvent(logType = LogType.Action, urgent = false, eventKey = "boom_map_stay", debug = false)
public class TrackBoomMapStay implements ProguardKeep {
    /**
     * Held as text, not a number; empty until set.
     */
    public String stay_time = "";

}
