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

    public native void setSpectrumLister(RecordAudioManager.SpectrumListenr listener);

    public native void setAudioParams(int bitsPerSample, int channels, int sampleRate);

    public native void setWaveFilePath(String path, int maxDuration);

    public native void setM4aFilePath(String path, int maxDuration);

    public native void startSend(int mode, int useJavaRecord, int bitrate);

    public native void setAudioEffectParams(String params);

    public native void pauseRecordWaveFile(boolean pause);

    public native void stopSend();

    public native void release();
}
