package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.TrackEvent;

/**
 * Click event; the banner fields match the visit event but are declared in another order.
 */
@TrackEvent(logType = LogType.Click, realTime = false, eventId = "bj_banner_click", dedup = false)
public class TrackBjBannerClick implements ProguardKeep {
    public String ad_type = "";
    public String image_url = "";
    public String type = "";
    public String source = "";
    public String link_url = "";
}
