package com.ixnefen.transcoder.encoder;

import com.ixnefen.third_party.EglBase14;
import com.ixnefen.transcoder.utils.AudioConfig;

/**
 * Surface encoder (API 21 path) fed by the SDK's own GL capture in the shared EGL context.
 */
public class SurfaceFrameConsumer21 extends ConfigurableFrameConsumer {
  private final AudioConfig clock;
  private final EglBase14.Context eglContext;
  private final boolean dropFrames;
  private final boolean specialFormat;

  public SurfaceFrameConsumer21(
      AudioConfig clock,
      EncoderConfig config,
      EglBase14.Context eglContext,
      EncoderOutput.EncoderOutputListener sink,
      boolean dropFrames,
      boolean specialFormat,
      int format) {
    super(config, sink, format, true);
    this.clock = clock;
    this.eglContext = eglContext;
    this.dropFrames = dropFrames;
    this.specialFormat = specialFormat;
  }

  @Override
  public void encodeFrame(com.ixnefen.third_party.VideoFrame frame) {
    // With dropping on, frames that come sooner than the limiter's interval on the session clock
    // are only counted, not encoded.
    if (dropFrames && !frameLimiter.accept(clock.now())) {
      droppedFrames++;
      return;
    }
    super.encodeFrame(frame);
  }
}
