package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.f;

/**
 * Its annotation sets d to true; all six fields, including photo and lab, start as empty strings.
 */
@f(a = LogType.Visit, b = false, c = "bj_declaration_visit", d = true)
public class TrackBjDeclarationVisit implements ProguardKeep {
    public String declaration_id = "";
    public String from = "";
    public String lab = "";
    public String photo = "";
    public String token = "";
    public String uid = "";
}
