/*
 * Audio capture backed by a native object referenced through a long handle. start creates that
 * object from the stored source, rate, channel count, format and processing flags and starts
 * capturing, and stop stops and frees it. The other calls forward to it only while the handle is
 * nonzero. Encoders living inside the native object are created, wired to sink ids, unwired and
 * destroyed by encoder id. Every method touching the handle is synchronized on this instance, so a
 * control call cannot interleave with stop freeing the handle.
 */
package com.ixnefen.transcoder.source;

import com.ixnefen.transcoder.PSLog;
import com.ixnefen.transcoder.PslStreamingCallback;
import com.ixnefen.transcoder.Transcoder;
import com.ixnefen.transcoder.utils.AudioConfig;

import java.util.List;

public class RecEncCapture implements AudioCapture {

    private static final String TAG = "RecEncCapture";
    private final int sampleRate, channelCount, audioSource;
    private final boolean echoCancel, highPass, noiseSuppress;
    private final AudioConfig config;
    /**
     * Zero means no native object exists; stop resets it to zero after destroying, so later calls
     * become no-ops.
     */
    private long handle;

    public RecEncCapture(int audioSource, int sampleRate, int channelCount, boolean noiseSuppress, boolean echoCancel, boolean highPass, AudioConfig audioFormat) {
        this.audioSource = audioSource;
        this.sampleRate = sampleRate;
        this.channelCount = channelCount;
        this.echoCancel = echoCancel;
        this.highPass = highPass;
        config = audioFormat;
        this.noiseSuppress = noiseSuppress;
    }

    @Override
    public synchronized int start() {
        handle = nativeCreate(audioSource, sampleRate, channelCount, config.format(), noiseSuppress, echoCancel, highPass);
        // A zero handle means native creation failed, which is reported as -1; otherwise the
        // native start result is passed through unchanged.
        if(handle == 0) return -1;
        return nativeStartCapture(handle);
    }

    @Override
    public synchronized void setMute(boolean mute) {
        if(handle != 0) {
            PSLog.s(TAG, "toggleMute " + mute);
            nativeToggleMute(handle, mute);
        }
    }

    @Override
    public synchronized void setAec(boolean aec) {
        if(handle != 0) {
            nativeToggleAec(handle, aec);
        }
    }

    @Override
    public synchronized void setCaptureMode(boolean sceneMode) {
        if(handle != 0) {
            nativeChangeCaptureMode(handle, sceneMode);
        }
    }

    @Override
    public synchronized int getAmplitude() {
        // -1 stands for no active capture rather than a measured level.
        if(handle == 0) return -1;
        return nativeGetAmplitude(handle);
    }

    @Override
    public synchronized void stop() {
        if(handle != 0) {
            // Capture is stopped before the native object is destroyed, and the handle is then
            // cleared so no later call uses the freed object.
            nativeStopCapture(handle);
            nativeDestroy(handle);
            handle = 0;
        }
    }

    public synchronized void createEncoder(PslStreamingCallback.Cmd.AEConfig encoderConfig, List<Integer> sinkIds) {
        if(handle != 0) {
            int ec = nativeCreateEncoder(handle, encoderConfig.getEid(), encoderConfig.getFormat(), encoderConfig.getBitrate(), encoderConfig.getSamplerate(), encoderConfig.getChannel(), encoderConfig.getElementsize());
            // A nonzero code from native encoder creation goes to Transcoder.onError with code
            // 1005, and no sinks are attached.
            if(ec != 0) {
                Transcoder.onError(new RuntimeException("createEncoder fail: " + ec), 1005);
                return;
            }
            // Each sink id is attached to the encoder just created, identified by the config's
            // eid.
            for(int id : sinkIds) {
                nativeAddSinkToEncoder(handle, encoderConfig.getEid(), id);
            }
        }
    }

    public synchronized void removeSinkFromEncoder(int encoderId, int sinkId) {
        if(handle != 0) {
            nativeRemoveSinkFromEncoder(handle, encoderId, sinkId);
        }
    }

    public synchronized void destroyEncoder(int encoderId) {
        if(handle != 0) {
            nativeDestroyEncoder(handle, encoderId);
        }
    }

    @Override
    public void setGain(float gain) {
    }

    public static native boolean supportAlsa();

    private static native long nativeCreate(int audioSource, int sampleRate, int channelCount, int format, boolean noiseSuppress, boolean echoCancel, boolean highPass);
    private static native int nativeStartCapture(long handle);
    private static native int nativeGetAmplitude(long handle);
    private static native void nativeToggleAec(long handle, boolean toggle);
    private static native void nativeToggleMute(long handle, boolean muted);
    private static native void nativeChangeCaptureMode(long handle, boolean set);
    private static native int nativeStopCapture(long handle);
    private static native void nativeDestroy(long handle);

    private static native int nativeCreateEncoder(long handle, int eid, int type, int bitrate, int sampleRate, int channels, int bits);
    private static native void nativeAddSinkToEncoder(long handle, int encoderId, int sinkId);
    private static native void nativeRemoveSinkFromEncoder(long handle, int encoderId, int sinkId);
    private static native void nativeDestroyEncoder(long handle, int encoderId);
}
