// Stand-in for Meishe's com.meicam.sdk.NvsTimeline: the engine's timeline, here only the list of its audio tracks and
// effects (nothing is rendered; see NvsStreamingContext).
package com.meicam.sdk;

import java.util.ArrayList;
import java.util.List;

public class NvsTimeline {
    private final List<NvsAudioTrack> audioTracks = new ArrayList<>();
    private final List<String> videoFx = new ArrayList<>();

    public NvsAudioTrack appendAudioTrack() {
        NvsAudioTrack track = new NvsAudioTrack();
        audioTracks.add(track);
        return track;
    }

    public NvsAudioTrack getAudioTrackByIndex(int index) {
        return index >= 0 && index < audioTracks.size() ? audioTracks.get(index) : null;
    }

    public boolean addBuiltinTimelineVideoFx(String fxName) {
        return videoFx.add(fxName);
    }
}
