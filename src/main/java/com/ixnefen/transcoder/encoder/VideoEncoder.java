/*
 * Takes raw video as VideoFrame objects, GL textures or byte arrays, passes each frame to one
 * active frame consumer, and writes the encoded output to every sink in the inherited sinks list.
 * createConsumer picks the consumer type from the mode and the codec API level. A resize, a
 * bitrate-mode change or a long run of low bitrate makes applyConfig replace the consumer. On
 * devices that cannot run two encoders at once, the old consumer is released first and onEos
 * builds its replacement; on other devices the replacement starts at once. While oldConsumer is
 * set, incoming frames are dropped; smaller changes to bitrate, fps and key interval are pushed
 * into the current consumer.
 */
package com.ixnefen.transcoder.encoder;

import android.content.Context;
import android.opengl.EGLContext;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.view.Surface;

import com.ixnefen.third_party.EglBase;
import com.ixnefen.third_party.EglBase14;
import com.ixnefen.third_party.TextureBufferImpl;
import com.ixnefen.third_party.VideoFrame;
import com.ixnefen.transcoder.BuildConfig;
import com.ixnefen.transcoder.PSJNILib;
import com.ixnefen.transcoder.PSLog;
import com.ixnefen.transcoder.PslStreamingCallback;
import com.ixnefen.transcoder.Transcoder;
import com.ixnefen.transcoder.TranscoderCallbacks;
import com.ixnefen.transcoder.TranscoderConfigV2;
import com.ixnefen.transcoder.sink.FrameSink;
import com.ixnefen.transcoder.source.MediaSource;
import com.ixnefen.transcoder.utils.AudioConfig;
import com.ixnefen.transcoder.utils.FrameTimer;
import com.ixnefen.utils.DeviceUtil;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Consumers built with this as an argument report encoded data, size changes, bitrate status and
 * end of stream back through the EncoderOutputListener methods below.
 */
public class VideoEncoder extends BaseEncoder implements EncoderOutput.EncoderOutputListener {
    private static final String TAG = "VideoEncoder";

    /**
     * onEncoderCreated is called with the outgoing consumer's surface before a restart;
     * onEncoderSurfaceReady is called with the new consumer's surface once it has started.
     */
    public interface EncoderSurfaceListener {
        void onEncoderCreated(VideoEncoder encoder, Surface surface);

        void onEncoderSurfaceReady(VideoEncoder encoder, Surface surface);
    }

    private final MediaSource mediaSource;
    private final Context context;
    private final PslStreamingCallback.Cmd.VEConfig config;
    private final EncoderSurfaceListener listener;
    private final boolean dropFrames;
    /**
     * True only when subPid is 3; it reaches SurfaceFrameConsumer21 only on the capture path.
     */
    private final boolean isSpecialFormat;
    private final EglBase.Context eglContext;
    private final AudioConfig resourcePool;
    private final FrameTimer frameTimer;
    private int inputWidth;
    private int inputHeight;


    private int encoderIndex;
    /**
     * Set by the first tracked frame, so event 12 is inserted only for the sinks present at that
     * moment.
     */
    private boolean firstFrameTracked;
    private FileOutputStream dumpStream;
    private volatile boolean flipped;
    /**
     * Records that setFlipped was called, so createConsumer passes the flip value only after it
     * has been set explicitly.
     */
    private volatile boolean hasFlip;


    /**
     * secondaryConsumer holds a replacement while it is being built, currentConsumer receives
     * frames, and oldConsumer is the released consumer still waiting for its end of stream.
     */
    private volatile SecondaryFrameConsumer secondaryConsumer;
    private volatile SecondaryFrameConsumer currentConsumer;
    private volatile SecondaryFrameConsumer oldConsumer;

    /**
     * Half of this value is the low-bitrate threshold used in onBitrateStatus.
     */
    private volatile int targetBitrate;
    private volatile boolean destroyed;
    private boolean started;
    /**
     * Every onTextureFrame call reuses this one frame and texture buffer instead of allocating new
     * ones per frame.
     */
    private final VideoFrame reusableFrame = new VideoFrame();
    private final TextureBufferImpl textureBuffer = new TextureBufferImpl(0, 0, VideoFrame.TextureBuffer.Type.OES, 0, null, null, 0, null);
    private boolean eglStarted;
    /**
     * Read and written only under this object's monitor.
     */
    private int skipFrames;

    private int lowBitrateCount;
    /**
     * Counts consecutive low bitrate reports; the log message treats each report as one second.
     */
    private static final int MAX_LOW_BITRATE_SEC = 15;

    public VideoEncoder(int pid, int subPid, int encoderId, MediaSource mediaSource, EncoderSurfaceListener listener, Context context,
                        int encoderIndex, boolean dropFrames, PslStreamingCallback.Cmd.VEConfig config,
                        EglBase.Context eglContext, AudioConfig resourcePool, long trackStartTimeMills) {
        super(pid, subPid, encoderId, config.getEid());
        // inputWidth starts at 1002 and inputHeight at 0 until setInputSize replaces them;
        // createConsumer applies both to each new consumer.
        inputWidth = 1002;
        this.mediaSource = mediaSource;
        this.listener = listener;
        this.context = context;
        this.encoderIndex = encoderIndex;
        this.dropFrames = dropFrames;
        // Compared after the super call, which receives the raw subPid.
        isSpecialFormat = subPid == 3;
        this.config = config;
        this.eglContext = eglContext;
        this.resourcePool = resourcePool;
        this.targetBitrate = this.config.getBitrate();
        // Ticked once per sink for each frame in trackFrame.
        this.frameTimer = new FrameTimer(1, trackStartTimeMills);
        // Must come last: createConsumer reads config, encoderIndex, resourcePool, eglContext and
        // dropFrames, so they have to be assigned first.
        this.currentConsumer = createConsumer();
    }

    /**
     * Resets the current consumer's limiter; nothing happens if there is no consumer.
     */
    public void flushConsumer() {
        SecondaryFrameConsumer consumer = currentConsumer;
        if (consumer != null) {
            consumer.resetLimiter();
        }
    }

    @Override
    public void start(boolean started) {
        // Outside these modes the flag is not stored and stays false, so consumers created later
        // are also started with false.
        if (TranscoderConfigV2.videoSdkCap(mode) || mode == 7 || mode == 10) {
            this.started = started;
            SecondaryFrameConsumer consumer = currentConsumer;
            if (consumer != null) {
                consumer.start(this.started);
            }
        }
    }

    @Override
    public void stop() {
        SecondaryFrameConsumer consumer = currentConsumer;
        if (consumer != null) {
            consumer.stop();
        }
    }

    @Override
    public void destroy() {
        super.destroy();

        // Set after super.destroy so that an onEos arriving later does not build a replacement
        // consumer.
        destroyed = true;
        currentConsumer.setProfile(1);
        FileOutputStream stream = dumpStream;
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Once this is null, the frame and control methods that check for null do nothing.
        currentConsumer = null;
    }

    public void startWithEglContext(EGLContext eglContext, int width, int height) {
        // Only modes 6 and 9 start from an EGL context, and setting eglStarted stops applyConfig
        // from restarting the encoder after that.
        if (mode == 6 || mode == 9) {
            eglStarted = true;
            SecondaryFrameConsumer consumer = currentConsumer;
            if (consumer != null) {
                // The size is set before start so the shared buffer has the right dimensions
                // before the first texture frame arrives.
                textureBuffer.setSize(width, height, null);

                consumer.start(eglContext);
            }
        }
    }

    @Override
    public void onFrame(VideoFrame frame) {
        // While a released encoder waits for its end of stream, frames are dropped rather than
        // queued.
        if (oldConsumer != null) {
            return;
        }

        synchronized (this) {
            // For example, setSkipFrames(2) drops the next two frames from either input path, with
            // a log line for each.
            if (skipFrames > 0) {
                skipFrames--;
                PSLog.s(TAG, "onFrame skipNextFrame");
                return;
            }
        }

        // The volatile field is read once so a swap running on another thread cannot change the
        // consumer partway through this call.
        SecondaryFrameConsumer consumer = currentConsumer;
        if (consumer != null) {
            trackFrame();
            consumer.encodeFrame(frame);
        }
    }

    public void onTextureFrame(int textureId, int textureType, int rotation, long pts) {
        // 2D textures are tagged RGB and external textures OES; any other texture type is ignored.
        switch (textureType) {
            case GLES20.GL_TEXTURE_2D:
                textureBuffer.setTexture(textureId, VideoFrame.TextureBuffer.Type.RGB);
                break;
            case GLES11Ext.GL_TEXTURE_EXTERNAL_OES:
                textureBuffer.setTexture(textureId, VideoFrame.TextureBuffer.Type.OES);
                break;
            default:
                return;
        }

        // Refills the shared frame with the texture, rotation and pts, then uses the same skip and
        // drop rules as onFrame.
        reusableFrame.reset(textureBuffer, rotation, 0, pts);
        onFrame(reusableFrame);
    }

    public void onByteFrame(byte[] bytes, int length, int width, int height, int rotation, long pts) {
        if (oldConsumer != null) {
            return;
        }

        synchronized (this) {
            if (skipFrames > 0) {
                skipFrames--;
                PSLog.s(TAG, "onFrame skipNextFrame");
                return;
            }
        }

        SecondaryFrameConsumer consumer = currentConsumer;
        // Only a ByteArrayFrameConsumer takes raw bytes; with any other consumer the bytes are
        // discarded, though skipFrames is still decremented above.
        ByteArrayFrameConsumer byteConsumer = consumer instanceof ByteArrayFrameConsumer ? ((ByteArrayFrameConsumer) consumer) : null;
        if (byteConsumer != null) {
            trackFrame();
            byteConsumer.encodeBytes(bytes, length, width, height, rotation, pts);
        }
    }

    private void trackFrame() {
        // The old value is captured before the flag is set, so only the first call records the
        // first-frame event.
        boolean flagBefore = firstFrameTracked;
        firstFrameTracked = true;
        // Holds the sinks lock while it iterates, because the list is shared with the output
        // callbacks.
        synchronized (sinks) {
            for (FrameSink sink : sinks) {
                if (!flagBefore) {
                    PSJNILib.InsertEventTrackingData2(sink.getId(), 12, System.currentTimeMillis());
                }
                frameTimer.tick((sink.getId()));
            }
        }
    }

    public synchronized void setSkipFrames(int frames) {
        skipFrames = frames;
    }

    public synchronized Surface getEncoderSurface() {
        return currentConsumer == null ? null : currentConsumer.getEncoderSurface();
    }

    /**
     * Reads from config, which onOutputSizeChanged and applyConfig update.
     */
    public int getOutputWidth() {
        return config.getWidth();
    }

    public int getOutputHeight() {
        return config.getHeight();
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        // Only a real size change is handled: the new size is stored in config, passed to every
        // sink, and applied to both the pending and current consumers.
        if (width != config.getWidth() || height != config.getHeight()) {
            config.setWidth(width);
            config.setHeight(height);
            synchronized (sinks) {
                for (int i = 0, size = sinks.size(); i < size; i += 1) {
                    sinks.get(i).onVideoSizeChanged(width, height);
                }
            }

            SecondaryFrameConsumer secondary = secondaryConsumer;
            if (secondary != null) {
                secondary.setOutputSize(width, height);
            }
            SecondaryFrameConsumer consumer = currentConsumer;
            if (consumer != null) {
                consumer.setOutputSize(width, height);
            }
        }
    }

    @Override
    public void onEncodedFrame(byte[] data, int length, boolean isKey, long pts, long dts, long duration) {
        // With this build flag set, raw encoded data is also appended to a dump file, which is
        // opened on the first frame.
        if (BuildConfig.TEST_DUMP_H264) {
            if (dumpStream == null) {
                try {
                    dumpStream = new FileOutputStream("/sdcard/powerinfo/dump.h264");
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (dumpStream != null) {
                try {
                    dumpStream.write(data, 0, length);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Every sink receives the same buffer with its length, key flag and timestamps, in list
        // order.
        synchronized (sinks) {
            for (int i = 0, size = sinks.size(); i < size; i += 1) {
                sinks.get(i).writeVideoFrame(data, length, isKey, pts, dts, duration);
            }
        }
    }

    @Override
    public void onBitrateStatus(int bitrate, float bufferLevel, int dropFrame) {
        // With a 2,000,000 target, any report below 1,000,000 adds one to the count, and a report
        // at or above it resets the count to zero; the test flag counts every report as low.
        if (bitrate < targetBitrate / 2 || BuildConfig.TEST_FORCE_RESTART_VE) {
            lowBitrateCount += 1;
        } else {
            lowBitrateCount = 0;
        }

        if (lowBitrateCount >= MAX_LOW_BITRATE_SEC) {
            PSLog.e(TAG, "bitrate too low for 15s, restart encoder");
            lowBitrateCount = 0;
            // Passes this.config itself, so no field changes and only the force flag can cause the
            // restart; the restart does not happen once eglStarted is true.
            applyConfig(config, true);
        }
    }

    @Override
    public void onEos() {
        // oldConsumer is set only by applyConfig when it releases a consumer.
        SecondaryFrameConsumer consumer = oldConsumer;
        PSLog.s(TAG, "old encoder " + (consumer == null ? "null" : consumer.hashCode()) + " onEos");
        if (consumer != null) {
            // On single-encoder devices the replacement is built here, once the old encoder has
            // finished.
            if (DeviceUtil.disableMultipleVencSimultaneously()
                    || com.ixnefen.transcoder.utils.DeviceUtil.isIntelEncoder()) {
                consumer.setProfile(1);
                if (destroyed) {
                    PSLog.e(TAG, "onEos but VideoEncoder already destroyed");
                    return;
                }
                // If the new consumer fails to start, the error is reported with code 1008 and
                // oldConsumer stays set.
                secondaryConsumer = createConsumer();
                try {
                    secondaryConsumer.start(started);
                    listener.onEncoderSurfaceReady(VideoEncoder.this, secondaryConsumer.getEncoderSurface());
                } catch (Exception e) {
                    secondaryConsumer.setProfile(1);
                    Transcoder.onError(e, 1008);
                    return;
                }
                // The encode state moves to the new consumer only when both are
                // ConfigurableFrameConsumer.
                if (secondaryConsumer instanceof ConfigurableFrameConsumer
                        && consumer instanceof ConfigurableFrameConsumer) {
                    ((ConfigurableFrameConsumer) secondaryConsumer).setEncodeState(((ConfigurableFrameConsumer) consumer).getEncodeState());
                }
                currentConsumer = secondaryConsumer;
                secondaryConsumer = null;
                oldConsumer = null;
            } else {
                // On other devices applyConfig has already installed the replacement, so only the
                // old consumer remains to be cleared.
                oldConsumer = null;
                consumer.setProfile(1);
            }
        }
    }

    @Override
    public void setInputSize(int width, int height) {
        // Stored so later consumers also get the size in createConsumer.
        inputWidth = width;
        inputHeight = height;
        if (currentConsumer != null) {
            currentConsumer.setInputSize(inputWidth, inputHeight);
        }
    }

    public void setFlipped(boolean flipped) {
        hasFlip = true;
        this.flipped = flipped;
        SecondaryFrameConsumer consumer = currentConsumer;
        if (consumer != null) {
            // The flip value is passed to the consumer through setRequestKeyframe.
            consumer.setRequestKeyframe(flipped);
        }
    }

    public void pauseEncoder() {
        SecondaryFrameConsumer consumer = currentConsumer;
        if (consumer != null) {
            consumer.flush();
        }
    }

    public void setBitrate(int bitrate) {
        // The bitrate reaches the consumer as setQuality; applyConfig calls this only when the
        // bitrate actually changed.
        currentConsumer.setQuality(bitrate);
    }

    public void setFps(int fps) {
        // With this test flag set, fps changes are ignored and createConsumer uses a fixed 5.
        if (!BuildConfig.TEST_HARDCODE_HAMPOO) {
            currentConsumer.setFps(fps);
        }
    }

    private void setKeyInterval(float quality) {
        // The key interval in seconds is passed on to setBitrateScale.
        currentConsumer.setBitrateScale(quality);
    }

    public void drainEncoder() {
        SecondaryFrameConsumer consumer = currentConsumer;
        if (consumer != null) {
            consumer.drainEncoder();
        }
    }

    public void reconfigure(PslStreamingCallback.Cmd.VEConfig config, int encoderIndex) {
        this.encoderIndex = encoderIndex;
        applyConfig(config, false);
    }

    private void applyConfig(PslStreamingCallback.Cmd.VEConfig config, boolean forceRestartVEnc) {

        // Snapshots the values before the merge so the incremental updates below can tell which
        // ones changed.
        final int bitrateBefore = this.config.getBitrate();
        final int frameRateBefore = this.config.getFps();
        final int widthBefore = this.config.getWidth();
        final int heightBefore = this.config.getHeight();
        final float keyIntervalBefore = this.config.getKeyinterval_sec();
        final int bitrateModeBefore = this.config.getBitrateMode();

        // Zero fields, a key interval at or below 0.01, or a zero width×height product mean keep
        // the current value; width and height are replaced together.
        if (config.getBitrateMode() != 0) {
            this.config.setBitrateMode(config.getBitrateMode());
        }
        if (config.getBitrate() != 0) {
            targetBitrate = config.getBitrate();
            // Also publishes the expected bitrate in a static field on Transcoder.
            Transcoder.sExpectBr = config.getBitrate();
            this.config.setBitrate(config.getBitrate());
        }
        if (config.getFps() != 0) {
            this.config.setFps(config.getFps());
        }
        if (config.getKeyinterval_sec() > 0.01f) {
            this.config.setKeyinterval_sec(config.getKeyinterval_sec());
        }
        if (config.getWidth() * config.getHeight() != 0) {
            this.config.setWidth(config.getWidth());
            this.config.setHeight(config.getHeight());
        }

        final boolean modeChanged = bitrateModeBefore != this.config.getBitrateMode();
        // For example, 1280×720 to 1920×1080 forces a restart, while 0×1080 is ignored entirely.
        final boolean needRestart = config.getWidth() * config.getHeight() != 0 && (config.getWidth() != widthBefore || config.getHeight() != heightBefore);
        if (!eglStarted && (forceRestartVEnc || needRestart || modeChanged)) {
            // The listener is told before any swap, and it receives the outgoing surface.
            listener.onEncoderCreated(this, currentConsumer.getEncoderSurface());
            // devices that cannot run two encoders at once create the new one only after the old one's EOS
            if (DeviceUtil.disableMultipleVencSimultaneously()
                    || com.ixnefen.transcoder.utils.DeviceUtil.isIntelEncoder()) {
                // The replacement waits for onEos; frames are dropped until it arrives.
                oldConsumer = currentConsumer;
                currentConsumer.release();
            } else {
                // The new consumer starts and hands out its surface before the old one is
                // released, so both exist briefly.
                secondaryConsumer = createConsumer();
                try {
                    secondaryConsumer.start(started);
                    listener.onEncoderSurfaceReady(VideoEncoder.this, secondaryConsumer.getEncoderSurface());
                } catch (Exception e) {
                    secondaryConsumer.setProfile(1);
                    Transcoder.onError(e, 1008);
                    return;
                }
                if (secondaryConsumer instanceof ConfigurableFrameConsumer
                        && currentConsumer instanceof ConfigurableFrameConsumer) {
                    ((ConfigurableFrameConsumer) secondaryConsumer).setEncodeState(((ConfigurableFrameConsumer) currentConsumer).getEncodeState());
                }
                oldConsumer = currentConsumer;
                currentConsumer.release();
                currentConsumer = secondaryConsumer;
                secondaryConsumer = null;
            }
            // A restart skips the incremental updates, because the new consumer was built from the
            // merged config.
            return;
        }

        // The index goes to the consumer through setInputWidth.
        currentConsumer.setInputWidth(encoderIndex);

        // Each setting is pushed only when it was given and differs from the snapshot; key
        // intervals must differ by more than 0.01.
        if (config.getBitrate() != 0 && config.getBitrate() != bitrateBefore) {
            setBitrate(config.getBitrate());
        }
        if (config.getFps() != 0 && config.getFps() != frameRateBefore) {
            setFps(config.getFps());
        }
        if (config.getKeyinterval_sec() > 0.01f && Math.abs(config.getKeyinterval_sec() - keyIntervalBefore) > 0.01f) {
            setKeyInterval(config.getKeyinterval_sec());
        }
    }

    private SecondaryFrameConsumer createConsumer() {
        SecondaryFrameConsumer.EncoderConfig encoderConfig = SecondaryFrameConsumer.EncoderConfig.fromVEConfig(config)
                .inputWidth(encoderIndex)
                .keyIntervalMs(config.getBitrateMode())
                .fps(BuildConfig.TEST_HARDCODE_HAMPOO ? 5 : config.getFps())
                .build();

        SecondaryFrameConsumer consumer;
        // When the mode does not use SDK encoding, a SurfaceFrameConsumer is returned straight
        // away, without the input size, flip value or static fps update below.
        if (!TranscoderConfigV2.videoSdkEnc(mode)) {
            return new SurfaceFrameConsumer(encoderConfig);
        } else {
            int apiLevel = DeviceUtil.codecApiLevel(context);

            // API level 16, or mode 7 or 10, selects byte-array input; levels 19 and 21 select
            // texture or surface consumers.
            if (apiLevel == 16 || mode == 7 || mode == 10) {
                consumer = new ByteArrayFrameConsumer(resourcePool, encoderConfig, config.getV_enc_input_yuv_format(),
                        config.getFormat(), this);
            } else if (apiLevel == 19) {
                if (!TranscoderConfigV2.videoSdkCap(mode)) {
                    consumer = new TextureFrameConsumer(resourcePool, encoderConfig, null, this, false, false);
                } else {
                    // In capture mode an EglBase14 context is required; with any other context no
                    // consumer is created.
                    consumer = eglContext instanceof EglBase14.Context
                            ? new TextureFrameConsumer(resourcePool, encoderConfig, (EglBase14.Context) eglContext, this,
                            dropFrames, false)
                            : null;
                }
            } else if (apiLevel == 21) {
                if (!TranscoderConfigV2.videoSdkCap(mode)) {
                    consumer = new SurfaceFrameConsumer21(resourcePool, encoderConfig, null, this, dropFrames, false,
                            config.getFormat());
                } else {
                    consumer = eglContext instanceof EglBase14.Context
                            ? new SurfaceFrameConsumer21(resourcePool, encoderConfig, (EglBase14.Context) eglContext, this,
                            dropFrames, isSpecialFormat, config.getFormat())
                            : null;
                }
            } else {
                // Any API level other than 16, 19 or 21 yields no consumer unless the mode is 7 or
                // 10.
                consumer = null;
            }
        }

        if (consumer != null) {
            consumer.setInputSize(inputWidth, inputHeight);
            if (hasFlip) {
                consumer.setRequestKeyframe(flipped);
            }
        }

        // Publishes the configured fps in a static field on Transcoder, even when no consumer was
        // created.
        Transcoder.sMeasuredFrameRate = encoderConfig.getFps();
        return consumer;
    }

    public void setOutputListener(TranscoderCallbacks.VideoEncoderControl listener) {
        // Only a SurfaceFrameConsumer accepts the control; other consumer types ignore it.
        if (currentConsumer instanceof SurfaceFrameConsumer) {
            ((SurfaceFrameConsumer) currentConsumer).setControl(listener);
        }
    }

    public MediaSource getMediaSource() {
        return mediaSource;
    }
}
