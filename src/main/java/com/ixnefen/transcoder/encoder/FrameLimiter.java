package com.ixnefen.transcoder.encoder;

/**
 * Lets a frame through when at least the interval has passed since the last one let through.
 */
public final class FrameLimiter {
  private volatile int intervalMs;
  /**
   * -1 means nothing has passed yet, so the next frame always passes.
   */
  private long lastMs = -1;

  public FrameLimiter(int intervalMs) {
    this.intervalMs = intervalMs;
  }

  /**
   * Volatile, so accept sees a new interval without taking the lock.
   */
  public void setIntervalMs(int intervalMs) {
    this.intervalMs = intervalMs;
  }

  public synchronized void reset() {
    lastMs = -1;
  }

  public synchronized boolean accept(long timestampMs) {
    // An interval of 0 or less lets every frame through.
    if (lastMs < 0 || timestampMs - lastMs >= intervalMs) {
      lastMs = timestampMs;
      return true;
    }
    return false;
  }
}
