/*
 * Declares the click event bj_personalcenter_function_click with color, function, icon and label
 * strings, all empty by default, so any field left unassigned stays an empty string.
 */
package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.TrackEvent;

@TrackEvent(logType = LogType.Click, realTime = false, eventId = "bj_personalcenter_function_click", dedup = false)
public class TrackBjPersonalcenterFunctionClick implements ProguardKeep {
    public String color = "";
    public String function = "";
    public String icon = "";
    public String label = "";
}
