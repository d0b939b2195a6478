/*
 * Click-type event bj_create_publish_click, with realTime and dedup false. Its active_id, from,
 * obj_id and type fields mirror the change event and start empty.
 */
package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.TrackEvent;

@TrackEvent(logType = LogType.Click, realTime = false, eventId = "bj_create_publish_click", dedup = false)
public class TrackBjCreatePublishClick implements ProguardKeep {
    public String active_id = "";
    public String from = "";
    public String obj_id = "";
    public String type = "";
}
