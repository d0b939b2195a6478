package com.ixnefen.transcoder.utils;

import java.util.concurrent.ScheduledThreadPoolExecutor;

/**
 * The executor all session work is queued on; with one thread, work runs in call order.
 */
public final class SessionContext extends ScheduledThreadPoolExecutor {
  public SessionContext(int threads) {
    // With more than one thread, queued work can run in parallel and out of order.
    super(threads, r -> new Thread(r, "transcoder-session"));
  }
}
