/*
 * Declares the visit event bj_personal_information_visit with a single uid string that defaults to
 * empty, and with both annotation flags false.
 */
package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.TrackEvent;

@TrackEvent(logType = LogType.Visit, realTime = false, eventId = "bj_personal_information_visit", dedup = false)
public class TrackBjPersonalInformationVisit implements ProguardKeep {
    public String uid = "";
}
