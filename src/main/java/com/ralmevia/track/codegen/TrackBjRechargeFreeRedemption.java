package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.f;

/**
 * Click event bj_recharge_free_redemption, which is defined by its name alone and has no fields.
 */
@f(a = LogType.Click, b = false, c = "bj_recharge_free_redemption", d = false)
public class TrackBjRechargeFreeRedemption implements ProguardKeep {
}
