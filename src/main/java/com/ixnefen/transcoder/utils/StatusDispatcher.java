package com.ixnefen.transcoder.utils;

import com.ixnefen.transcoder.TranscoderCallbacks;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Fans status events out to every registered StatusCallback; release drops them all.
 */
public final class StatusDispatcher implements TranscoderCallbacks.StatusCallback {
  /**
   * Copy-on-write: callbacks may be added or released during a dispatch, and that dispatch still
   * sees the old list.
   */
  private final CopyOnWriteArrayList<TranscoderCallbacks.StatusCallback> callbacks =
      new CopyOnWriteArrayList<>();

  public void add(TranscoderCallbacks.StatusCallback callback) {
    // Null is ignored; a callback added twice gets every event twice.
    if (callback != null) {
      callbacks.add(callback);
    }
  }

  public void release() {
    callbacks.clear();
  }

  @Override
  public void onStreamingEvent(int transcoderId, int event) {
    // A callback that throws ends the loop, so later callbacks miss that event; the same holds for
    // every method below.
    for (TranscoderCallbacks.StatusCallback callback : callbacks) {
      callback.onStreamingEvent(transcoderId, event);
    }
  }

  @Override
  public void onCaptureStatusChanged(int id, int status) {
    for (TranscoderCallbacks.StatusCallback callback : callbacks) {
      callback.onCaptureStatusChanged(id, status);
    }
  }

  @Override
  public void onNetworkStatusChanged(int id, int status) {
    for (TranscoderCallbacks.StatusCallback callback : callbacks) {
      callback.onNetworkStatusChanged(id, status);
    }
  }

  @Override
  public void onDelayTooLarge(int id, int delayMs) {
    for (TranscoderCallbacks.StatusCallback callback : callbacks) {
      callback.onDelayTooLarge(id, delayMs);
    }
  }

  @Override
  public void onFatalError(int code) {
    for (TranscoderCallbacks.StatusCallback callback : callbacks) {
      callback.onFatalError(code);
    }
  }
}
