package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.f;

/**
 * The fields match the detail click, and only the event string in c differs between them.
 */
@f(a = LogType.Click, b = false, c = "bj_declaration_detail_tease", d = false)
public class TrackBjDeclarationDetailTease implements ProguardKeep {
    public String declaration_id = "";
    public String token = "";
    public String uid = "";
}
