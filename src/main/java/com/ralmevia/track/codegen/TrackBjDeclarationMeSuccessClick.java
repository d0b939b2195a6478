package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.f;

/**
 * Has no fields, so an instance carries nothing beyond its annotation's LogType.Click and event
 * string.
 */
@f(a = LogType.Click, b = false, c = "bj_declaration_me_success_click", d = false)
public class TrackBjDeclarationMeSuccessClick implements ProguardKeep {
}
