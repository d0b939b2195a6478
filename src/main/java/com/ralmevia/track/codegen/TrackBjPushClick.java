package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.f;

/**
 * Click event bj_push_click, with the same fields as bj_push_arrive plus gender.
 */
@f(a = LogType.Click, b = true, c = "bj_push_click", d = true)
public class TrackBjPushClick implements ProguardKeep {
    public String recall_id = "";
    public String source = "";
    public String timestamp = "";
    public String type = "";
    public String url = "";
    public String obj_uid = "";
    /**
     * This is the one field that bj_push_arrive does not have.
     */
    public String gender = "";
}
