/*
 * Declares the urgent, non-debug Action event "boom_login_result", carrying an error code and
 * message.
 */
package com.wellara.assassin.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.TrackEvent;

@TrackEvent(logType = LogType.Action, urgent = true, eventKey = "boom_login_result", debug = false)
public class TrackBoomLoginResult implements ProguardKeep {
    /**
     * Both error fields are strings that start empty rather than null.
     */
    public String errcode = "";
    public String errmsg = "";

}
