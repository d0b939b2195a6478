/*
 * Declares bj_shanyan_authority_result as an Action event, with realTime and dedup both off.
 */
package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.TrackEvent;

@TrackEvent(logType = LogType.Action, realTime = false, eventId = "bj_shanyan_authority_result", dedup = false)
public class TrackBjShanyanAuthorityResult implements ProguardKeep {
    /**
     * isFirstInstall is a String rather than a boolean, so the flag is set as text.
     */
    public String isFirstInstall = "";
    public String result = "";
    public String operator = "";
}
