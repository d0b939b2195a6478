// Stand-in for JVerification's cn.jiguang.verifysdk.utils.Logger: writes to logcat.
package cn.jiguang.verifysdk.utils;

import android.util.Log;

public class Logger {
    public static void verbose(String tag, String msg) { Log.v(tag, msg); }
    public static void debug(String tag, String msg) { Log.d(tag, msg); }
    public static void info(String tag, String msg) { Log.i(tag, msg); }
    public static void warn(String tag, String msg) { Log.w(tag, msg); }
    public static void error(String tag, String msg) { Log.e(tag, msg); }
    public static void error(String tag, String msg, Throwable t) { Log.e(tag, msg, t); }
}
