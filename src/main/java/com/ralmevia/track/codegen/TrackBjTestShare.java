/*
 * Declares bj_test_share as an Action event, with realTime and dedup off, carrying test_id and
 * platform strings.
 */
package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.TrackEvent;

@TrackEvent(logType = LogType.Action, realTime = false, eventId = "bj_test_share", dedup = false)
public class TrackBjTestShare implements ProguardKeep {
    public String test_id = "";
    public String platform = "";
}
