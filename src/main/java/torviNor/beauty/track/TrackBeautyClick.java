package torviNor.beauty.track;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.TrackEvent;

/**
 * Buffered click event; fields stay empty strings unless set, so no null goes into the log.
 */
@TrackEvent(logType = LogType.Click, realTime = false, eventId = "beauty_click", persistent = false)
public class TrackBeautyClick implements ProguardKeep {
    public String type = "";
    public String living = "";
    public String live_id = "";
    public String para = "";
}
