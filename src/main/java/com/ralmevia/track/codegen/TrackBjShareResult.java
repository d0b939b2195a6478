/*
 * Declares bj_share_result as an Action event, with realTime on and dedup off.
 */
package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.TrackEvent;

@TrackEvent(logType = LogType.Action, realTime = true, eventId = "bj_share_result", dedup = false)
public class TrackBjShareResult implements ProguardKeep {
    /**
     * platform also appears on TrackBjTestShare, and all three fields start empty.
     */
    public String platform = "";
    public String result = "";
    public String shareType = "";
}
