/*
 * Sets up a native audio engine with capture mode, playback mode, channel count, sample rate and
 * frames per buffer, then runs it. When the modes select the Java AudioTrack or AudioRecord paths,
 * worker threads move 16-bit PCM blocks between those objects and the native code. The static
 * fields are written by init and read by the worker threads, so init must run before start. An
 * instance-level volatile flag keeps the loops running, and getLatency reports whatever the native
 * latency() returns.
 */
package com.ixnefen.transcoder.utils;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.Build;
import android.support.annotation.Keep;
import android.text.TextUtils;

@Keep
public class LatencyTest {
    public static final int CAP_AUDIO_RECORD = 1;
    public static final int CAP_OPEN_SL = 2;
    public static final int CAP_AAUDIO = 3;
    public static final int CAP_ALSA = 4;
    public static final int CAP_UAC = 5;

    public static final int PLAY_AUDIO_TRACK = 1;
    public static final int PLAY_OPEN_SL = 2;
    public static final int PLAY_AAUDIO = 3;
    public static final int PLAY_ALSA = 4;
    public static final int PLAY_UAC = 5;

    public static final int RECORD_AUDIO_SOURCE = MediaRecorder.AudioSource.MIC;
    public static final int PLAY_STREAM_TYPE = AudioManager.STREAM_MUSIC;

    /**
     * These are shared by every instance. Until init runs they default to 2 channels at 48000 Hz
     * and a frame count of 0.
     */
    private static int sCapMode, sPlayMode, sChannelNum = 2, sSampleRate = 48000, sSampleCount;

    public synchronized static void init(Context context, boolean enableAec, int captureMode, int playMode, int channelNum, int sampleRate) {
        sCapMode = captureMode;
        sPlayMode = playMode;
        sChannelNum = channelNum;
        sSampleRate = sampleRate;
        // The default block is one hundredth of a second of frames, so 48000 gives 480.
        sSampleCount = sSampleRate / 100;
        // On API 17 and up, the device's output sample rate and frames-per-buffer properties
        // replace the values above. An empty property leaves the earlier value in place.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            String sampleRateString = audioManager.getProperty(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE);
            String sampleCountString = audioManager.getProperty(AudioManager.PROPERTY_OUTPUT_FRAMES_PER_BUFFER);
            if (!TextUtils.isEmpty(sampleRateString)) {
                sSampleRate = Integer.parseInt(sampleRateString);
            }
            if (!TextUtils.isEmpty(sampleCountString)) {
                sSampleCount = Integer.parseInt(sampleCountString);
            }
        }

        // Whatever was derived above, the frame count becomes 192 at this point. Native init and
        // getSampleCount therefore see 192.
        sSampleCount = 192;

        // The sample rate passed here may be the device rate rather than the caller's argument.
        init(enableAec, captureMode, playMode, sChannelNum, sSampleRate, sSampleCount);
    }

    public void start() {
        // doStart runs off the caller's thread, and it starts one more thread for each Java audio
        // path selected.
        new Thread(this::doStart).start();
    }

    private static native int init(boolean enableAec, int captureMode, int playMode, int channelNum, int sampleRate, int sampleCount);
    private static native int latency();

    private volatile boolean mRunning;

    public static native boolean supportAAudio();

    public static native boolean supportALSA();

    public void doStart() {
        if (sPlayMode == PLAY_AUDIO_TRACK) {
            new Thread(() -> {
                int channelConfig = sChannelNum == 1 ? AudioFormat.CHANNEL_OUT_FRONT_CENTER : AudioFormat.CHANNEL_OUT_STEREO;
                int minBufferSize = AudioTrack.getMinBufferSize(sSampleRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT);
                AudioTrack track = new AudioTrack(
                        PLAY_STREAM_TYPE, sSampleRate, channelConfig,
                        AudioFormat.ENCODING_PCM_16BIT,
                        minBufferSize, AudioTrack.MODE_STREAM);

                track.play();
                // One block is frames × channels × 2 bytes for 16-bit PCM, so 192 × 2 × 2 gives
                // 768 bytes.
                byte[] tmpBuffer = new byte[sSampleCount * sChannelNum * 2];
                // The loop ends when the flag is cleared or when native getPlayout returns
                // non-zero. Each successful fill is written to the track whole.
                while (mRunning && getPlayout(tmpBuffer, tmpBuffer.length) == 0) {
                    track.write(tmpBuffer, 0, tmpBuffer.length);
                }
                track.stop();
                // Clearing the shared flag here also ends the capture loop if it is running.
                mRunning = false;
            }).start();
        }
        if(sCapMode == CAP_AUDIO_RECORD) {
            new Thread(() -> {
                int channelConfig = sChannelNum == 1 ? AudioFormat.CHANNEL_IN_MONO : AudioFormat.CHANNEL_IN_STEREO;
                int minBufferSize = AudioRecord.getMinBufferSize(sSampleRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT);
                AudioRecord recorder = new AudioRecord(
                        RECORD_AUDIO_SOURCE, sSampleRate, channelConfig,
                        AudioFormat.ENCODING_PCM_16BIT, minBufferSize);
                recorder.startRecording();
                byte[] tmpBuffer = new byte[sSampleCount * sChannelNum * 2];
                while (mRunning) {
                    int readCount = recorder.read(tmpBuffer, 0, tmpBuffer.length);
                    // A short read or a negative error code ends capture, because only whole
                    // blocks are passed on.
                    if(readCount != tmpBuffer.length) {
                        break;
                    }
                    onRecorded(tmpBuffer, readCount);
                }
                recorder.stop();
                recorder.release();
                mRunning = false;
            }).start();
        }
        mRunning = true;
        // The flag is set before the native toggle call. stop clears the flag and then makes the
        // same toggle call.
        toggle();
    }

    private static native int getPlayout(byte[] buffer, int length);

    private static native int onRecorded(byte[] buffer, int length);

    private static native int toggle();

    public void stop() {
        mRunning = false;
        toggle();
    }

    public boolean running() {
        return mRunning;
    }

    /**
     * The value comes straight from native latency(), and its unit is not defined in this class.
     */
    public int getLatency() {
        return latency();
    }

    public int getSampleRate() {
        return sSampleRate;
    }

    /**
     * After init this is always 192, because init overwrites any value read from the device.
     */
    public int getSampleCount() {
        return sSampleCount;
    }
}
