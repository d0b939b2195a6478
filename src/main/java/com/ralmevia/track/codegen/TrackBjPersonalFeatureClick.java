/*
 * Declares the click event bj_personal_feature_click carrying only a uid string that starts empty;
 * realTime and dedup are both off.
 */
package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.TrackEvent;

@TrackEvent(logType = LogType.Click, realTime = false, eventId = "bj_personal_feature_click", dedup = false)
public class TrackBjPersonalFeatureClick implements ProguardKeep {
    public String uid = "";
}
