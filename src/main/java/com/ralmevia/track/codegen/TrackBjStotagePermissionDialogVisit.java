/*
 * Declares bj_stotage_permission_dialog_visit as an Action event, with realTime and dedup both off
 * and no fields.
 */
package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.TrackEvent;

@TrackEvent(logType = LogType.Action, realTime = false, eventId = "bj_stotage_permission_dialog_visit", dedup = false)
public class TrackBjStotagePermissionDialogVisit implements ProguardKeep {
}
