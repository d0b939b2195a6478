/*
 * Click-type event bj_create_recording_click, with realTime and dedup false. It has the same four
 * empty-default fields as the create publish and change events.
 */
package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.TrackEvent;

@TrackEvent(logType = LogType.Click, realTime = false, eventId = "bj_create_recording_click", dedup = false)
public class TrackBjCreateRecordingClick implements ProguardKeep {
    public String active_id = "";
    public String from = "";
    public String obj_id = "";
    public String type = "";
}
