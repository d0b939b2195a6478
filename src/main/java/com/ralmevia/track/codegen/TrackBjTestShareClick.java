/*
 * Declares bj_test_share_click as a Click event, with realTime and dedup both off.
 */
package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.TrackEvent;

@TrackEvent(logType = LogType.Click, realTime = false, eventId = "bj_test_share_click", dedup = false)
public class TrackBjTestShareClick implements ProguardKeep {
    /**
     * test_id is shared with TrackBjTestShare, and type and from appear only here.
     */
    public String test_id = "";
    public String type = "";
    public String from = "";
}
