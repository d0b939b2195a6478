package com.ixnefen.transcoder;

import android.util.Log;

/**
 * Transcoder log: s for status lines, e for errors.
 */
public final class PSLog {
  private PSLog() {}

  /**
   * Status lines go out at info level.
   */
  public static void s(String tag, String msg) {
    Log.i(tag, msg);
  }

  public static void e(String tag, String msg) {
    Log.e(tag, msg);
  }
}
