package com.ixnefen.transcoder.utils;

import android.os.SystemClock;

/**
 * The session's audio sample format and its clock, in milliseconds since the config was made.
 */
public final class AudioConfig {
  private final int format;
  /**
   * elapsedRealtime keeps counting through deep sleep and ignores wall-clock changes, so now()
   * never goes back.
   */
  private final long startMs = SystemClock.elapsedRealtime();

  public AudioConfig(int format) {
    this.format = format;
  }

  public int format() {
    return format;
  }

  public long now() {
    return SystemClock.elapsedRealtime() - startMs;
  }
}
