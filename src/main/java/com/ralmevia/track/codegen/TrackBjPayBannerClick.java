/*
 * Declares the click event bj_pay_banner_click with from and link_url strings, and, unlike most
 * events here, with dedup set to true.
 */
package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.TrackEvent;

@TrackEvent(logType = LogType.Click, realTime = false, eventId = "bj_pay_banner_click", dedup = true)
public class TrackBjPayBannerClick implements ProguardKeep {
    public String from = "";
    public String link_url = "";
}
