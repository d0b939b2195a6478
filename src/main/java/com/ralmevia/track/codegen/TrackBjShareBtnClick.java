/*
 * Declares bj_share_btn_click as a Click event, with realTime on and dedup off, carrying one type
 * field.
 */
package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.TrackEvent;

@TrackEvent(logType = LogType.Click, realTime = true, eventId = "bj_share_btn_click", dedup = false)
public class TrackBjShareBtnClick implements ProguardKeep {
    public String type = "";
}
