/*
 * Visit-type event bj_declaration_visit, with dedup true and realTime false. Its six string
 * fields, including declaration_id, token and uid, all start empty.
 */
package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.TrackEvent;

@TrackEvent(logType = LogType.Visit, realTime = false, eventId = "bj_declaration_visit", dedup = true)
public class TrackBjDeclarationVisit implements ProguardKeep {
    public String declaration_id = "";
    public String from = "";
    public String lab = "";
    public String photo = "";
    public String token = "";
    public String uid = "";
}
