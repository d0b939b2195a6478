package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.TrackEvent;

/**
 * Click event. Its three fields default to empty strings, never null.
 */
@TrackEvent(logType = LogType.Click, realTime = false, eventId = "bj_giftwall_sendgift_click", dedup = false)
public class TrackBjGiftwallSendgiftClick implements ProguardKeep {
    public String from = "";
    public String type = "";
    public String gift_id = "";
}
