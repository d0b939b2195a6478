package com.ixnefen.transcoder.utils;

import com.ixnefen.transcoder.TranscoderCallbacks;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * A screenshot scheduled for a pzvt time; each task ends with exactly one of complete, fail or
 * cancel, later calls are ignored.
 */
public final class ScreenshotTask {
  private static final AtomicInteger sNextId = new AtomicInteger(0);

  /**
   * Ids are shared by all tasks in the process and start at 1.
   */
  private final int id = sNextId.incrementAndGet();
  private final long atWhat;
  private final String path;
  private final TranscoderCallbacks.ScheduledScreenshotCallback callback;
  /**
   * Guarded by this task's lock; set by whichever ending call comes first.
   */
  private boolean ended;

  public ScreenshotTask(long atWhat, String path, TranscoderCallbacks.ScheduledScreenshotCallback callback) {
    this.atWhat = atWhat;
    this.path = path;
    this.callback = callback;
  }

  public int getId() {
    return id;
  }

  public String getPath() {
    return path;
  }

  public long getTime() {
    return atWhat;
  }

  public synchronized void complete() {
    // The callback runs under this task's lock; a call back into the task from the same thread is
    // ignored, since ended is already set.
    if (!ended) {
      ended = true;
      // A null callback still ends the task.
      if (callback != null) {
        callback.onSuccess(id, path);
      }
    }
  }

  public synchronized void fail(Throwable e) {
    if (!ended) {
      ended = true;
      if (callback != null) {
        callback.onFail(id, e);
      }
    }
  }

  public synchronized void cancel() {
    if (!ended) {
      ended = true;
      if (callback != null) {
        callback.onCancel(id);
      }
    }
  }
}
