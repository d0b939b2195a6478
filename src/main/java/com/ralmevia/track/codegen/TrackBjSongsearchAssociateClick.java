package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.f;

/**
 * Click event bj_songsearch_associate_click, recording the name that was clicked.
 */
@f(a = LogType.Click, b = false, c = "bj_songsearch_associate_click", d = false)
public class TrackBjSongsearchAssociateClick implements ProguardKeep {
    public String name = "";
}
