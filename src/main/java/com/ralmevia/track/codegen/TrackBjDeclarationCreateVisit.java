/*
 * Visit-type event bj_declaration_create_visit, with realTime and dedup false. It has a single
 * from string that starts empty.
 */
package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.TrackEvent;

@TrackEvent(logType = LogType.Visit, realTime = false, eventId = "bj_declaration_create_visit", dedup = false)
public class TrackBjDeclarationCreateVisit implements ProguardKeep {
    public String from = "";
}
