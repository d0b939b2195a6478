/*
 * Declares bj_share_click as a Click event with realTime off, unlike bj_share_btn_click, and dedup
 * off, carrying one type field.
 */
package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.TrackEvent;

@TrackEvent(logType = LogType.Click, realTime = false, eventId = "bj_share_click", dedup = false)
public class TrackBjShareClick implements ProguardKeep {
    public String type = "";
}
