/*
 * Declares bj_songsearch_associate_click as a Click event, with realTime and dedup off, carrying
 * one name field that defaults to empty.
 */
package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.TrackEvent;

@TrackEvent(logType = LogType.Click, realTime = false, eventId = "bj_songsearch_associate_click", dedup = false)
public class TrackBjSongsearchAssociateClick implements ProguardKeep {
    public String name = "";
}
