/*
 * Declares the visit event bj_matchvideo_fail_visit with no fields; the annotation alone carries
 * its id and log type.
 */
package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.TrackEvent;

@TrackEvent(logType = LogType.Visit, realTime = false, eventId = "bj_matchvideo_fail_visit", dedup = false)
public class TrackBjMatchvideoFailVisit implements ProguardKeep {
}
