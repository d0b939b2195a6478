/*
 * Declares bj_shuoshuo_bgmsong_no_click as a Click event, with realTime and dedup off, carrying
 * only obj_id.
 */
package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.TrackEvent;

@TrackEvent(logType = LogType.Click, realTime = false, eventId = "bj_shuoshuo_bgmsong_no_click", dedup = false)
public class TrackBjShuoshuoBgmsongNoClick implements ProguardKeep {
    public String obj_id = "";
}
