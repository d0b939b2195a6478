package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.f;

/**
 * Click event bj_promote_intimacy_click carrying the peer id as its one field.
 */
@f(a = LogType.Click, b = false, c = "bj_promote_intimacy_click", d = false)
public class TrackBjPromoteIntimacyClick implements ProguardKeep {
    /**
     * Defaults to the empty string, so the field is never null when left unset.
     */
    public String peer_id = "";
}
