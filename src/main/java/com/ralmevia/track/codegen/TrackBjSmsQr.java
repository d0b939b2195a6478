/*
 * Declares bj_sms_qr as a Visit event, with realTime and dedup off, carrying an equip_type field.
 */
package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.TrackEvent;

@TrackEvent(logType = LogType.Visit, realTime = false, eventId = "bj_sms_qr", dedup = false)
public class TrackBjSmsQr implements ProguardKeep {
    public String equip_type = "";
}
