package com.ixnefen.transcoder.encoder;

import com.ixnefen.transcoder.utils.AudioConfig;

/**
 * Byte-buffer encoder for YUV frames handed over as arrays (API 16 path and the YUV modes).
 */
public class ByteArrayFrameConsumer extends ConfigurableFrameConsumer {
  private final AudioConfig clock;
  private final int yuvFormat;

  public ByteArrayFrameConsumer(
      AudioConfig clock,
      EncoderConfig config,
      int yuvFormat,
      int format,
      EncoderOutput.EncoderOutputListener sink) {
    super(config, sink, format, false);
    this.clock = clock;
    this.yuvFormat = yuvFormat;
  }

  /**
   * Frames over the frame limit are dropped; pts is in 100 ns units.
   */
  public void encodeBytes(byte[] bytes, int length, int width, int height, int rotation, long pts) {
    // Uses the audio clock's time, so dropping follows the same clock as audio.
    if (!frameLimiter.accept(clock.now())) {
      droppedFrames++;
      return;
    }
    // Converts 100 ns units to microseconds: 12,345,670 gives 1,234,567 us.
    queueBytes(bytes, length, pts / 10);
  }
}
