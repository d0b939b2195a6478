/*
 * Declares the action event bj_open_recall, shaped like bj_open_install, with one data string that
 * starts empty.
 */
package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.TrackEvent;

@TrackEvent(logType = LogType.Action, realTime = false, eventId = "bj_open_recall", dedup = false)
public class TrackBjOpenRecall implements ProguardKeep {
    public String data = "";
}
