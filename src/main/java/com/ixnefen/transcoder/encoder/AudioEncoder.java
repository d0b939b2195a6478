package com.ixnefen.transcoder.encoder;

import com.ixnefen.transcoder.PslStreamingCallback;

/**
 * Audio encoders are native; their host creates them and routes their encoded frames.
 */
public final class AudioEncoder {
  private AudioEncoder() {}

  /**
   * Each nonzero handle from createAudioEncoder goes back to destroyAudioEncoder of the same host.
   */
  public interface AudioEncoderHost {
    /**
     * Returns the native handle, 0 on failure.
     */
    long createAudioEncoder(
        PslStreamingCallback.Cmd.AEConfig aeConfig, MediaEncoder.FrameCallback callback);

    void destroyAudioEncoder(long handle);
  }
}
