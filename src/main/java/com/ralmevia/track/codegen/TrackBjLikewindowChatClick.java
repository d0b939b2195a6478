package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.TrackEvent;

/**
 * Click event. All six fields default to empty strings, so any left unset are sent as empty.
 */
@TrackEvent(logType = LogType.Click, realTime = false, eventId = "bj_likewindow_chat_click", dedup = false)
public class TrackBjLikewindowChatClick implements ProguardKeep {
    public String obj_uid = "";
    public String obj_id = "";
    public String token = "";
    public String active_id = "";
    public String from = "";
    public String type = "";
}
