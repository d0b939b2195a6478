package com.ixnefen.transcoder.utils;

import android.os.SystemClock;
import android.util.SparseArray;

/**
 * Counts frames per sink and measures their rate over each reporting interval (in seconds, from
 * the constructor). The first frame of a sink is counted from the track start time.
 */
public final class FrameTimer {
  private final long intervalMs;
  private final long trackStartTimeMs;
  private final SparseArray<long[]> counters = new SparseArray<>();

  public FrameTimer(int intervalSec, long trackStartTimeMs) {
    // For example, 2 s becomes 2000 ms.
    this.intervalMs = intervalSec * 1000L;
    this.trackStartTimeMs = trackStartTimeMs;
  }

  /**
   * Counts one frame for the sink and returns the rate measured over the last full interval, or -1
   * while the first interval is not over.
   */
  public synchronized double tick(int sinkId) {
    long now = SystemClock.elapsedRealtime();
    long[] counter = counters.get(sinkId);
    if (counter == null) {
      // [interval start, frames in interval, last rate * 1000]
      counter = new long[] {trackStartTimeMs > 0 ? trackStartTimeMs : now, 0, -1000};
      counters.put(sinkId, counter);
    }
    counter[1]++;
    long elapsed = now - counter[0];
    // elapsed > 0 keeps an interval of 0 from dividing by zero.
    if (elapsed >= intervalMs && elapsed > 0) {
      // The rate is stored times 1000 in a long: 60 frames over 2000 ms give 60*1 000 000/2000 =
      // 30000, returned as 30.0.
      counter[2] = counter[1] * 1000L * 1000L / elapsed;
      counter[0] = now;
      counter[1] = 0;
    }
    // The initial -1000 comes out as -1.0 until the first interval closes.
    return counter[2] / 1000.0;
  }
}
