/*
 * Click-type event bj_declaration_me_success_click with no fields, sent with realTime and dedup
 * false.
 */
package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.TrackEvent;

@TrackEvent(logType = LogType.Click, realTime = false, eventId = "bj_declaration_me_success_click", dedup = false)
public class TrackBjDeclarationMeSuccessClick implements ProguardKeep {
}
