package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.f;

/**
 * The only field, from, starts empty, so an unset value stays "" rather than null.
 */
@f(a = LogType.Visit, b = false, c = "bj_declaration_create_visit", d = false)
public class TrackBjDeclarationCreateVisit implements ProguardKeep {
    public String from = "";
}
