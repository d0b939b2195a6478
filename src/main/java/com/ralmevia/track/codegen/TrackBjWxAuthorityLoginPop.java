package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.TrackEvent;

/**
 * Action event whose result field defaults to empty.
 */
@TrackEvent(logType = LogType.Action, realTime = false, eventId = "bj_wx_authority_login_pop", dedup = false)
public class TrackBjWxAuthorityLoginPop implements ProguardKeep {
    public String result = "";
}
