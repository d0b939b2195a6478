/*
 * Declares bj_shuoshuo_bgmsong_click as a Click event, with realTime and dedup both off.
 */
package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.TrackEvent;

@TrackEvent(logType = LogType.Click, realTime = false, eventId = "bj_shuoshuo_bgmsong_click", dedup = false)
public class TrackBjShuoshuoBgmsongClick implements ProguardKeep {
    /**
     * Holds the same three fields as TrackBjShuoshuoBgmsongVisit, declared in a different order.
     */
    public String obj_id = "";
    public String bgm_id = "";
    public String tab_type = "";
}
