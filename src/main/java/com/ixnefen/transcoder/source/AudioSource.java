package com.ixnefen.transcoder.source;

import com.ixnefen.transcoder.PSJNILib;
import com.ixnefen.transcoder.TranscoderConfigV2;

/**
 * A source of PCM audio: frames pushed to it go to the native audio encoders of its id.
 */
public class AudioSource extends MediaSource {
    protected volatile int sessionId;
    protected volatile int sampleRate;
    protected volatile int channels;

    public AudioSource(int mode, int type, int id, TranscoderConfigV2.SourceFormat sourceFormat) {
        super(mode, type, 0, id, sourceFormat);
        // Rate and channels come from the source format until setAudioFormat replaces them.
        sampleRate = sourceFormat.audioSampleRate();
        channels = sourceFormat.audioChannelNum();
    }

    public void setAudioFormat(int sessionId, int sampleRate, int channels) {
        this.sessionId = sessionId;
        this.sampleRate = sampleRate;
        this.channels = channels;
    }

    public void pushAudio(byte[] data, int size, long pzvt, long pts, boolean calculateDelay) {
        // Frames are keyed by the source id only.
        PSJNILib.pushAudio(mId, data, size, pzvt, pts, calculateDelay);
    }

    @Override
    public int start() {
        // Nothing to start: audio arrives only through pushAudio, so start always reports success.
        return 0;
    }

    @Override
    public void stop() {
    }

    @Override
    public void destroy() {
    }
}
