package com.ixnefen.transcoder.utils;

/**
 * Format of the audio a capture source delivers.
 */
public final class AudioFrameInfo {
  /**
   * Immutable; the same three values that AudioSource.setAudioFormat takes.
   */
  public final int sessionId;
  public final int sampleRate;
  public final int channels;

  public AudioFrameInfo(int sessionId, int sampleRate, int channels) {
    this.sessionId = sessionId;
    this.sampleRate = sampleRate;
    this.channels = channels;
  }
}
