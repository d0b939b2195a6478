package com.ixnefen.transcoder.encoder;

/**
 * Output side of a frame consumer.
 */
public final class EncoderOutput {
  private EncoderOutput() {}

  /**
   * Callbacks an encoder makes with its output: size changes, each encoded frame with its
   * timestamps, bitrate status and end of stream.
   */
  public interface EncoderOutputListener {
    void onOutputSizeChanged(int width, int height);

    void onEncodedFrame(byte[] data, int length, boolean isKey, long pts, long dts, long duration);

    /**
     * Reported about once a second: the bitrate reached, the encoder's buffer level and the frames
     * dropped.
     */
    void onBitrateStatus(int bitrate, float bufferLevel, int dropFrame);

    void onEos();
  }
}
