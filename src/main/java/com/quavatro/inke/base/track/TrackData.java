package com.quavatro.inke.base.track;

import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.util.Map;

/**
 * One tracked event as it is uploaded; the field names are the upload's keys.
 */
public class TrackData implements ProguardKeep {
    public String eventId;
    public String type;
    public String when;
    public String session;
    public String mod;
    public String logId;
    public String path;
    public String userId;
    /**
     * TrackDataFiller computes this from the other fields, so it is set last.
     */
    public String chk;
    public Map<?, ?> info;
}
