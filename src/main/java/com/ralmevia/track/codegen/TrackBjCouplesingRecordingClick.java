package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.f;

/**
 * Has the same four fields as the publish click, and each starts as "" until a caller assigns it.
 */
@f(a = LogType.Click, b = false, c = "bj_couplesing_recording_click", d = false)
public class TrackBjCouplesingRecordingClick implements ProguardKeep {
    public String active_id = "";
    public String from = "";
    public String obj_id = "";
    public String obj_uid = "";
}
