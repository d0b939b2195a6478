package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.f;

/**
 * Mirrors the dislike action in its fields and flags; only the event string differs.
 */
@f(a = LogType.Action, b = false, c = "bj_diversioncard_like_action", d = false)
public class TrackBjDiversioncardLikeAction implements ProguardKeep {
    public String type = "";
    public String url = "";
}
