package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.f;

/**
 * Has the same two fields as the like action, and both default to empty strings.
 */
@f(a = LogType.Action, b = false, c = "bj_diversioncard_dislike_action", d = false)
public class TrackBjDiversioncardDislikeAction implements ProguardKeep {
    public String type = "";
    public String url = "";
}
