/*
 * Declares bj_seeme_click as a Click event, with realTime and dedup both off.
 */
package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.TrackEvent;

@TrackEvent(logType = LogType.Click, realTime = false, eventId = "bj_seeme_click", dedup = false)
public class TrackBjSeemeClick implements ProguardKeep {
    /**
     * status also appears on TrackBjSeemeVisit, while clickinfo appears only on this class.
     */
    public String status = "";
    public String clickinfo = "";
}
