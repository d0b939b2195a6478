package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.f;

/**
 * Uses LogType.Action rather than Click or Visit, and it has no fields.
 */
@f(a = LogType.Action, b = false, c = "bj_declaration_slip", d = false)
public class TrackBjDeclarationSlip implements ProguardKeep {
}
