// Stands in for the native video engine (libmeelivevideo), which is not bundled: the same members, no native
// code; nothing is captured, sent or played.
package com.quavatro.meelivevideo;

/**
 * Records the microphone through the native engine: to a WAV or M4A file, optionally with
 * effects, reporting the spectrum to a listener.
 */
public class AudioSender {
    private final VideoEngine engine;

    public AudioSender(VideoEngine engine) {
        this.engine = engine;
    }

    public void setSpectrumLister(RecordAudioManager.SpectrumListenr listener) {
    }

    public void setAudioParams(int bitsPerSample, int channels, int sampleRate) {
    }

    public void setWaveFilePath(String path, int maxDuration) {
    }

    public void setM4aFilePath(String path, int maxDuration) {
    }

    public void startSend(int mode, int useJavaRecord, int bitrate) {
    }

    public void setAudioEffectParams(String params) {
    }

    public void pauseRecordWaveFile(boolean pause) {
    }

    public void stopSend() {
    }

    public void release() {
    }
}
