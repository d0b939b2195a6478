package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.TrackEvent;

/**
 * Visit event; same five string fields as the click event, all defaulting to empty.
 */
@TrackEvent(logType = LogType.Visit, realTime = false, eventId = "bj_banner_visit", dedup = false)
public class TrackBjBannerVisit implements ProguardKeep {
    public String ad_type = "";
    public String type = "";
    public String image_url = "";
    public String source = "";
    public String link_url = "";
}
