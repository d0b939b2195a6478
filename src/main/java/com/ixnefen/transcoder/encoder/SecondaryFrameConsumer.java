/*
 * Base for video encoders that take VideoFrame input or expose an encoder Surface, holding an
 * EncoderOutputListener as sink. Settings that change while running (sizes, the fps interval in a
 * FrameLimiter, keyframe request, pause) live in volatile fields, so a setter's write on one
 * thread is visible to reads on another. Subclasses implement start, encodeFrame, drainEncoder,
 * flush, stop and release. EncoderConfig, an AutoValue type, carries the initial settings that the
 * constructor copies.
 */
package com.ixnefen.transcoder.encoder;

import android.opengl.EGLContext;
import android.support.annotation.CallSuper;
import android.view.Surface;

import com.google.auto.value.AutoValue;
import com.ixnefen.third_party.VideoFrame;
import com.ixnefen.transcoder.PslStreamingCallback;
import com.ixnefen.transcoder.utils.ThrottleLogger;

public abstract class SecondaryFrameConsumer {

  public static final int MODE_SYNC = 1;
  public static final int MODE_ASYNC = 2;
  public static final int LOG_THROTTLE_COUNT = 25;
  public static final int MAX_QUEUE_SIZE = 5 * 25;
  protected volatile int sentFrames;
  protected volatile int droppedFrames;
  protected volatile int bitrateKbps;
  protected final EncoderConfig config;
  protected final FrameLimiter frameLimiter;
  protected volatile int fpsLimit;
  protected volatile boolean configured;
  protected volatile boolean requestKeyframe;
  protected volatile int outputWidth;
  protected volatile int outputHeight;
  protected volatile int inputWidth;
  protected final EncoderOutput.EncoderOutputListener sink;
  private volatile boolean paused;

  protected final ThrottleLogger throttleLogger = new ThrottleLogger(LOG_THROTTLE_COUNT);

  /**
   * Copies the initial sizes out of config into volatile fields so later setters can change them
   * while config stays as built; config must carry a nonzero fps or the division throws.
   */
  protected SecondaryFrameConsumer(EncoderConfig config, EncoderOutput.EncoderOutputListener sink) {
    this.config = config;
    // Per-frame interval from the configured fps, computed the same way as in setFps().
    frameLimiter = new FrameLimiter(1000 / config.getFps());
    inputWidth = config.getInputWidth();
    outputWidth = config.getWidth();
    outputHeight = config.getHeight();
    this.sink = sink;
  }

  public int outputWidth() {
    return outputWidth;
  }

  public int outputHeight() {
    return outputHeight;
  }

  public abstract void release();

  /**
   * Empty in the base class, so any bitrate scaling happens only in overriding subclasses, which
   * must still call super.
   */
  @CallSuper
  public void setBitrateScale(float scale) {}

  public abstract void setQuality(int quality);

  @CallSuper
  public void resetLimiter() {
    frameLimiter.reset();
  }

  /**
   * Same integer division as the constructor: fps 30 gives 33 ms (truncated), fps above 1000 gives
   * 0 ms, and fps 0 throws ArithmeticException.
   */
  @CallSuper
  public void setFps(int fps) {
    frameLimiter.setIntervalMs(1000 / fps);
  }

  /**
   * The base does nothing with either dimension and does not touch inputWidth, which only the
   * constructor and setInputWidth assign.
   */
  @CallSuper
  public void setInputSize(int width, int height) {}

  @CallSuper
  public void setOutputSize(int width, int height) {
    outputWidth = width;
    outputHeight = height;
  }

  @CallSuper
  public void setPaused(boolean paused) {
    this.paused = paused;
  }

  @CallSuper
  public void setInputWidth(int width) {
    this.inputWidth = width;
  }

  /**
   * Also marks the consumer configured, even when the argument is false; in this class configured
   * becomes true only here.
   */
  @CallSuper
  public void setRequestKeyframe(boolean requestKeyframe) {
    configured = true;
    this.requestKeyframe = requestKeyframe;
  }

  public abstract void setProfile(int profile);

  public void start(EGLContext context) {}

  public abstract Surface getEncoderSurface();

  public abstract void drainEncoder();

  public abstract void encodeFrame(VideoFrame frame);

  public abstract void stop();

  public abstract void flush();

  public abstract void start(boolean useHardwareEncoder);

  @Override
  public String toString() {
    return "SecondaryFrameConsumer{" + "mConfig=" + config + '}';
  }

  /**
   * AutoValue generates the implementation, with equals, hashCode and toString over all nine
   * properties; that toString is what SecondaryFrameConsumer.toString prints.
   */
  @AutoValue
  public abstract static class EncoderConfig {
    public abstract int getType();

    public abstract boolean isHardware();

    public abstract float getKeyIntervalSec();

    public abstract int getBitrate();

    public abstract int getFps();

    public abstract int getWidth();

    public abstract int getHeight();

    public abstract int getInputWidth();

    public abstract int getKeyIntervalMs();

    /**
     * Sets type to 1, sets hardware to true and copies five values, but leaves inputWidth and
     * keyIntervalMs unset; AutoValue's build() throws IllegalStateException until the caller sets
     * both.
     */
    public static Builder fromVEConfig(PslStreamingCallback.Cmd.VEConfig config) {
      return new AutoValue_SecondaryFrameConsumer_EncoderConfig.Builder()
          .type(1)
          .hardware(true)
          .width(config.getWidth())
          .height(config.getHeight())
          .bitrate(config.getBitrate())
          .fps(config.getFps())
          .keyIntervalSec(config.getKeyinterval_sec());
    }

    @AutoValue.Builder
    public abstract static class Builder {
      public abstract Builder type(int type);

      public abstract Builder hardware(boolean hardware);

      public abstract Builder keyIntervalSec(float keyIntervalSec);

      public abstract Builder bitrate(int bitrate);

      public abstract Builder fps(int fps);

      public abstract Builder width(int width);

      public abstract Builder height(int height);

      public abstract Builder inputWidth(int width);

      public abstract Builder keyIntervalMs(int mKeyIntervalMs);

      public abstract EncoderConfig build();
    }
  }
}
