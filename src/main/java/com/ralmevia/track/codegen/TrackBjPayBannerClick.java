package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.f;

/**
 * Click event "bj_pay_banner_click"; d is true, unlike most events here.
 */
@f(a = LogType.Click, b = false, c = "bj_pay_banner_click", d = true)
public class TrackBjPayBannerClick implements ProguardKeep {
    public String from = "";
    public String link_url = "";
}
