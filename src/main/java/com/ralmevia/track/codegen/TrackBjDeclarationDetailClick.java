/*
 * Click-type event bj_declaration_detail_click, with realTime and dedup false. It carries
 * declaration_id, token and uid, all empty until set.
 */
package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.TrackEvent;

@TrackEvent(logType = LogType.Click, realTime = false, eventId = "bj_declaration_detail_click", dedup = false)
public class TrackBjDeclarationDetailClick implements ProguardKeep {
    public String declaration_id = "";
    public String token = "";
    public String uid = "";
}
