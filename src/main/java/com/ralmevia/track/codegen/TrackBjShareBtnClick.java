package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.f;

/**
 * Click event bj_share_btn_click, with flag b true, unlike bj_share_click.
 */
@f(a = LogType.Click, b = true, c = "bj_share_btn_click", d = false)
public class TrackBjShareBtnClick implements ProguardKeep {
    public String type = "";
}
