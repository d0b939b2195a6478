/*
 * Click-type event bj_declaration_detail_tease, with realTime and dedup false. It has the same
 * three empty-default fields as the declaration detail click.
 */
package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.TrackEvent;

@TrackEvent(logType = LogType.Click, realTime = false, eventId = "bj_declaration_detail_tease", dedup = false)
public class TrackBjDeclarationDetailTease implements ProguardKeep {
    public String declaration_id = "";
    public String token = "";
    public String uid = "";
}
