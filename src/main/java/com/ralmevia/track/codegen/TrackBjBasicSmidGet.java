package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.TrackEvent;

/**
 * Basic event without fields, not real-time and not deduplicated.
 */
@TrackEvent(logType = LogType.Basic, realTime = false, eventId = "bj_basic_smid_get", dedup = false)
public class TrackBjBasicSmidGet implements ProguardKeep {
}
