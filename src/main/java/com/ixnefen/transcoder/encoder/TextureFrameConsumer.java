package com.ixnefen.transcoder.encoder;

import com.ixnefen.third_party.EglBase14;
import com.ixnefen.transcoder.utils.AudioConfig;

/**
 * Surface encoder (API 19 path) that takes textures drawn in the shared EGL context.
 */
public class TextureFrameConsumer extends ConfigurableFrameConsumer {
  private final AudioConfig clock;
  private final EglBase14.Context eglContext;
  private final boolean dropFrames;

  public TextureFrameConsumer(
      AudioConfig clock,
      EncoderConfig config,
      EglBase14.Context eglContext,
      EncoderOutput.EncoderOutputListener sink,
      boolean dropFrames,
      boolean unused) {
    super(config, sink, 1, true);
    this.clock = clock;
    this.eglContext = eglContext;
    this.dropFrames = dropFrames;
  }

  @Override
  public void encodeFrame(com.ixnefen.third_party.VideoFrame frame) {
    // Same cap as the API 21 path: a frame the limiter refuses is only counted in droppedFrames.
    if (dropFrames && !frameLimiter.accept(clock.now())) {
      droppedFrames++;
      return;
    }
    super.encodeFrame(frame);
  }
}
