package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.TrackEvent;

/**
 * Click event. Its four fields default to empty strings, so unset values are never null.
 */
@TrackEvent(logType = LogType.Click, realTime = false, eventId = "bj_likemelist_avatar_click", dedup = false)
public class TrackBjLikemelistAvatarClick implements ProguardKeep {
    public String from = "";
    public String obj_uid = "";
    public String obj_id = "";
    public String active_id = "";
}
