package com.quavatro.inke.base.track;

public final class TrackDataPool {

    private TrackDataPool() {
    }

    public static TrackData obtainTrackData() {
        // Returns a new instance on every call; nothing is reused.
        return new TrackData();
    }
}
