/*
 * Declares bj_shuoshuo_bgmsong_visit as a Visit event, with realTime off and dedup on.
 */
package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.TrackEvent;

@TrackEvent(logType = LogType.Visit, realTime = false, eventId = "bj_shuoshuo_bgmsong_visit", dedup = true)
public class TrackBjShuoshuoBgmsongVisit implements ProguardKeep {
    /**
     * tab_type, obj_id and bgm_id all default to empty strings until set.
     */
    public String tab_type = "";
    public String obj_id = "";
    public String bgm_id = "";
}
