/*
 * Action-type event bj_declaration_slip with no fields; its annotation sets realTime and dedup to
 * false.
 */
package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.TrackEvent;

@TrackEvent(logType = LogType.Action, realTime = false, eventId = "bj_declaration_slip", dedup = false)
public class TrackBjDeclarationSlip implements ProguardKeep {
}
