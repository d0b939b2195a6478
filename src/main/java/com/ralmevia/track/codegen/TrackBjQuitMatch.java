package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.f;

/**
 * Click event bj_quit_match, with the obj_uid field set to the other user's id.
 */
@f(a = LogType.Click, b = true, c = "bj_quit_match", d = false)
public class TrackBjQuitMatch implements ProguardKeep {
    public String obj_uid = "";
}
