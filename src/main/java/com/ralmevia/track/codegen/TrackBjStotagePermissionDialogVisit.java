package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.f;

/**
 * Action event despite the _visit suffix; the name string is sent exactly as spelled.
 */
@f(a = LogType.Action, b = false, c = "bj_stotage_permission_dialog_visit", d = false)
public class TrackBjStotagePermissionDialogVisit implements ProguardKeep {
}
