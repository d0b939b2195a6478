package torviNor.beauty.track;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.TrackEvent;

/**
 * Click event carrying the beauty parameters and filter as strings.
 */
@TrackEvent(logType = LogType.Click, realTime = false, eventId = "live_beauty_para", persistent = false)
public class TrackLiveBeautyPara implements ProguardKeep {
    public String is_new = "";
    public String para = "";
    public String filter = "";
}
