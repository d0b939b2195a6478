// Stand-in for Meishe's com.meicam.sdk.NvsAudioTrack: a track's clip files and its volume.
package com.meicam.sdk;

import java.util.ArrayList;
import java.util.List;

public class NvsAudioTrack {
    private final List<String> clips = new ArrayList<>();
    private float volume = 1.0f;

    public boolean appendClip(String filePath) {
        return clips.add(filePath);
    }

    public boolean addClip(String filePath, long inPoint) {
        return clips.add(filePath);
    }

    /**
     * Right gain is ignored, unlike Meishe.
     */
    public void setVolumeGain(float leftVolumeGain, float rightVolumeGain) {
        volume = leftVolumeGain;
    }
}
