/*
 * Click-type event bj_create_change_click. Unlike the create publish and recording clicks, its
 * annotation sets dedup to true, and its four string fields start empty.
 */
package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.TrackEvent;

@TrackEvent(logType = LogType.Click, realTime = false, eventId = "bj_create_change_click", dedup = true)
public class TrackBjCreateChangeClick implements ProguardKeep {
    public String active_id = "";
    public String from = "";
    public String obj_id = "";
    public String type = "";
}
