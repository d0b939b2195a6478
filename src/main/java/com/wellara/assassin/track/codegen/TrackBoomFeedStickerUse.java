package com.wellara.assassin.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.TrackEvent;

/**
 * Declares the non-urgent, non-debug Click event "boom_feed_sticker_use", carrying one sticker_url
 * field.
 */
@TrackEvent(logType = LogType.Click, urgent = false, eventKey = "boom_feed_sticker_use", debug = false)
public class TrackBoomFeedStickerUse implements ProguardKeep {
    /**
     * Starts as an empty string rather than null when left unset.
     */
    public String sticker_url = "";

}
