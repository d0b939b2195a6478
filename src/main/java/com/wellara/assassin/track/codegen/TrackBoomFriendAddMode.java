/*
 * Declares the non-urgent, non-debug Action event "boom_friend_add_mode", carrying one add_mode
 * field.
 */
package com.wellara.assassin.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.TrackEvent;

@TrackEvent(logType = LogType.Action, urgent = false, eventKey = "boom_friend_add_mode", debug = false)
public class TrackBoomFriendAddMode implements ProguardKeep {
    /**
     * Starts as an empty string rather than null when left unset.
     */
    public String add_mode = "";

}
