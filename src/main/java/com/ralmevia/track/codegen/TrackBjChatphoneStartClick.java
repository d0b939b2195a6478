package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.f;

/**
 * Has no fields, so an instance carries nothing beyond what its annotation declares.
 */
@f(a = LogType.Click, b = false, c = "bj_chatphone_start_click", d = false)
public class TrackBjChatphoneStartClick implements ProguardKeep {
}
