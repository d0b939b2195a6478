package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.f;

/**
 * Visit event bj_setting_page, with no fields and flag b set to true.
 */
@f(a = LogType.Visit, b = true, c = "bj_setting_page", d = false)
public class TrackBjSettingPage implements ProguardKeep {
}
