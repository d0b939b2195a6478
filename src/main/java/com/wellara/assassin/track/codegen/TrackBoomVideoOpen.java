/*
 * Declares the non-urgent, non-debug Quality event "boom_video_open", carrying one duration_ms
 * field.
 */
package com.wellara.assassin.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.TrackEvent;

/**
 * The single field is text rather than a number.
 */
@TrackEvent(logType = LogType.Quality, urgent = false, eventKey = "boom_video_open", debug = false)
public class TrackBoomVideoOpen implements ProguardKeep {
    /**
     * 视频加载时长
     */
    public String duration_ms = "";

}
