/*
 * Visit-type event bj_declaration_exposure_time, with realTime and dedup false. Its exposure_time
 * field is a String like the other five fields, and all six start empty.
 */
package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.TrackEvent;

@TrackEvent(logType = LogType.Visit, realTime = false, eventId = "bj_declaration_exposure_time", dedup = false)
public class TrackBjDeclarationExposureTime implements ProguardKeep {
    public String declaration_id = "";
    public String exposure_time = "";
    public String from = "";
    public String lab = "";
    public String token = "";
    public String uid = "";
}
