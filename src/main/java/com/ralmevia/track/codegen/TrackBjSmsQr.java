package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.f;

/**
 * Visit event bj_sms_qr; equip_type is its only field.
 */
@f(a = LogType.Visit, b = false, c = "bj_sms_qr", d = false)
public class TrackBjSmsQr implements ProguardKeep {
    public String equip_type = "";
}
