/*
 * Declares the click event bj_otherhomepage_chat_click holding gender and uid as strings, both
 * empty until the caller assigns them.
 */
package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.TrackEvent;

@TrackEvent(logType = LogType.Click, realTime = false, eventId = "bj_otherhomepage_chat_click", dedup = false)
public class TrackBjOtherhomepageChatClick implements ProguardKeep {
    public String gender = "";
    public String uid = "";
}
