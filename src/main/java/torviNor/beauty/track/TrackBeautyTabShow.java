package torviNor.beauty.track;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.TrackEvent;

/**
 * Visit event recording which tab was shown, per live id.
 */
@TrackEvent(logType = LogType.Visit, realTime = false, eventId = "beauty_tab_show", persistent = false)
public class TrackBeautyTabShow implements ProguardKeep {
    public String type = "";
    public String live_id = "";
}
