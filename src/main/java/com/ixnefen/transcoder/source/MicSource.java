package com.ixnefen.transcoder.source;

import com.ixnefen.transcoder.TranscoderConfigV2;

/**
 * The microphone: mute, fixed gain and level go to its capture engine.
 */
public class MicSource extends AudioCaptureSource {
    public MicSource(int mode, int id, TranscoderConfigV2.SourceFormat sourceFormat, AudioCapture capture) {
        // media type 2: AUDIO_MIC
        super(mode, 2, id, sourceFormat, capture);
    }

    public void setMuted(boolean muted) {
        // Mute, gain and level go straight to the engine; nothing is cached here.
        capture.setMute(muted);
    }

    public void setFixedGain(float gain) {
        capture.setGain(gain);
    }

    public int getAmplitude() {
        return capture.getAmplitude();
    }
}
