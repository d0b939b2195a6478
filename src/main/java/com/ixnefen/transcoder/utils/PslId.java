package com.ixnefen.transcoder.utils;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * A stream id that is already known, in the Future form the per-stream calls take.
 */
public final class PslId implements Future<Integer> {
  private final int id;

  public PslId(int id) {
    this.id = id;
  }

  @Override
  public boolean cancel(boolean mayInterruptIfRunning) {
    // The id is already known, so the Future is always done and can never be cancelled.
    return false;
  }

  @Override
  public boolean isCancelled() {
    return false;
  }

  @Override
  public boolean isDone() {
    return true;
  }

  @Override
  public Integer get() {
    return id;
  }

  @Override
  public Integer get(long timeout, TimeUnit unit) {
    // Returns at once; the timeout is ignored.
    return id;
  }
}
