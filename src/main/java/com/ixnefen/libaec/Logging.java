/*
 * Forwards library log calls to one pluggable Logger. With no logger set, every call is dropped.
 * Both d and w go to Logger.severe, and e goes to Logger.error.
 */
package com.ixnefen.libaec;

public class Logging {
    /**
     * Volatile, so a logger set on one thread is seen by logging calls on other threads.
     */
    private static volatile Logger sLogger;

    public static void setLogger(Logger logger) {
        sLogger = logger;
    }

    public static void d(String tag, String msg) {
        if (sLogger != null) {
            sLogger.severe(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        // Passes a null throwable through to the logger.
        e(tag, msg, null);
    }

    public static void e(String tag, String msg, Throwable throwable) {
        if (sLogger != null) {
            sLogger.error(tag, msg, throwable);
        }
    }

    public static void w(String tag, String msg) {
        if (sLogger != null) {
            sLogger.severe(tag, msg);
        }
    }

    public interface Logger {
        void severe(String tag, String payload);

        void error(String tag, String payload, Throwable throwable);
    }
}
