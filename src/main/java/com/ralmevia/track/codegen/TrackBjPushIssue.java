package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.f;

/**
 * Action event bj_push_issue; it carries only the pushed url.
 */
@f(a = LogType.Action, b = true, c = "bj_push_issue", d = false)
public class TrackBjPushIssue implements ProguardKeep {
    public String url = "";
}
