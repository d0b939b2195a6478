package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.TrackEvent;

/**
 * Click event. All five fields default to empty strings, so any left unset are sent as empty.
 */
@TrackEvent(logType = LogType.Click, realTime = false, eventId = "bj_likewindow_close_click", dedup = false)
public class TrackBjLikewindowCloseClick implements ProguardKeep {
    public String obj_uid = "";
    public String obj_id = "";
    public String type = "";
    public String token = "";
    public String active_id = "";
}
