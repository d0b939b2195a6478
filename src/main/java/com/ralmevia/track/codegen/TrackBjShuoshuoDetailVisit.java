/*
 * Declares bj_shuoshuo_detail_visit as a Visit event, with realTime off and dedup on.
 */
package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.TrackEvent;

@TrackEvent(logType = LogType.Visit, realTime = false, eventId = "bj_shuoshuo_detail_visit", dedup = true)
public class TrackBjShuoshuoDetailVisit implements ProguardKeep {
    /**
     * from, type and name recur on TrackBjSongDetailVisit, which adds obj_id.
     */
    public String from = "";
    public String type = "";
    public String name = "";
}
