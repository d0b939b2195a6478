/*
 * Defines a logging sink with one method per level, each a no-op by default, plus a default
 * implementation that forwards to Android logcat. The static logError, logWarn, logInfo and
 * logDebug helpers pass each call to whatever Logger Config.getLogger returns, so callers log
 * without holding a Logger themselves.
 */
package com.wellara.conn.core.util;

import android.support.annotation.Nullable;
import android.util.Log;

import com.wellara.conn.Config;

public interface Logger {

  Logger DEFAULT = new LogcatLogger();

  class LogcatLogger implements Logger {

    @Override
    public void error(String tag, String message, Throwable throwable) {
      Log.e(tag, message, throwable);
    }

    @Override
    public void warn(String tag, String message) {
      Log.w(tag, message);
    }

    @Override
    public void info(String tag, String message) {
      Log.i(tag, message);
    }

    @Override
    public void debug(String tag, String message) {
      Log.d(tag, message);
    }
  }


  static void logError(String tag, String message, @Nullable Throwable throwable) {
    Config.getLogger().error(tag, message, throwable);
  }

  static void logWarn(String tag, String message) {
    Config.getLogger().warn(tag, message);
  }

  static void logInfo(String tag, String message) {
    Config.getLogger().info(tag, message);
  }

  static void logDebug(String tag, String message) {
    Config.getLogger().debug(tag, message);
  }

  /**
   * Empty defaults let an implementation override only the levels it wants and drop the rest.
   */
  default void warn(String tag, String message) {}

  default void error(String tag, String message, @Nullable Throwable throwable) {}

  default void info(String tag, String message) {}

  default void debug(String tag, String message) {}
}
