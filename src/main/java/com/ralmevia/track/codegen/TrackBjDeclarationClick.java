/*
 * Click-type event bj_declaration_click, neither real time nor deduplicated. Its declaration_id,
 * token and uid fields are each empty by default.
 */
package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.TrackEvent;

@TrackEvent(logType = LogType.Click, realTime = false, eventId = "bj_declaration_click", dedup = false)
public class TrackBjDeclarationClick implements ProguardKeep {
    public String declaration_id = "";
    public String token = "";
    public String uid = "";
}
