package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.f;

/**
 * Its fields and annotation values match the publish click; only the event string in c differs.
 */
@f(a = LogType.Click, b = false, c = "bj_create_recording_click", d = false)
public class TrackBjCreateRecordingClick implements ProguardKeep {
    public String active_id = "";
    public String from = "";
    public String obj_id = "";
    public String type = "";
}
