package com.webank.mbank.wecamera.log;

import android.util.Log;

/**
 * Camera log: d is debug, i is info, e is error with its exception.
 */
public final class Logger {
    private Logger() {
    }

    public static void d(String tag, String msg, Object... args) {
        Log.d(tag, format(msg, args));
    }

    public static void i(String tag, String msg, Object... args) {
        Log.i(tag, format(msg, args));
    }

    public static void e(String tag, Throwable e, String msg, Object... args) {
        Log.e(tag, format(msg, args), e);
    }

    private static String format(String msg, Object... args) {
        // With no arguments the message is logged as it is, so a literal '%' needs no escaping.
        // With arguments the message is a String.format pattern.
        return args == null || args.length == 0 ? msg : String.format(msg, args);
    }
}
