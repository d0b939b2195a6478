package com.ixnefen.transcoder.utils;

import com.ixnefen.transcoder.TranscoderCallbacks;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Fans fatal errors out to every registered ErrorCallback; release drops them all.
 */
public final class ErrorDispatcher implements TranscoderCallbacks.ErrorCallback {
  /**
   * Copy-on-write: callbacks may be added or released during a dispatch, and that dispatch still
   * sees the old list.
   */
  private final CopyOnWriteArrayList<TranscoderCallbacks.ErrorCallback> callbacks =
      new CopyOnWriteArrayList<>();

  public void add(TranscoderCallbacks.ErrorCallback callback) {
    // Null is ignored; a callback added twice is called twice.
    if (callback != null) {
      callbacks.add(callback);
    }
  }

  public void release() {
    callbacks.clear();
  }

  @Override
  public void onFatalError2(int code) {
    for (TranscoderCallbacks.ErrorCallback callback : callbacks) {
      callback.onFatalError2(code);
    }
  }
}
