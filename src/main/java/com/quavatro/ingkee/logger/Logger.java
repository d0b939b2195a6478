package com.quavatro.ingkee.logger;

import android.content.Context;
import android.util.Log;

import com.quavatro.ingkee.logger.config.LogConfig;
import com.quavatro.ingkee.logger.format.LogFormatter;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's log. Every message goes to logcat; once init has run, messages at or above the
 * configured level are also appended to a file in the log folder (on a writer thread) and handed
 * to the callback.
 */
public class Logger {
    /**
     * Levels are ordered. write records a message only when its level is at least config.level, so
     * with level WARN an info message goes to logcat only.
     */
    public static final int DEBUG = 1;
    public static final int INFO = 2;
    public static final int WARN = 3;
    public static final int ERROR = 4;

    /**
     * Starts as a default config so messages logged before init still reach logcat. It is volatile
     * so write sees a new config from init without locking.
     */
    private static volatile LogConfig config = new LogConfig();
    private static volatile LogCallback callback;
    /**
     * writer and logFile are touched only on writerThread. writerThread itself is read and set
     * only under the class lock.
     */
    private static ExecutorService writerThread;
    private static Writer writer;
    private static File logFile;

    protected Logger() {
    }

    public interface LogCallback {
        void onPrint(int level, String message, Object... contents);

        void onLog(int level, String message, Object... contents);
    }

    /**
     * Can be called again: config and callback are replaced each time. The writer thread is made
     * once, and only when a log folder is given.
     */
    public static synchronized void init(Context context, LogConfig logConfig, LogCallback logCallback) {
        config = logConfig;
        callback = logCallback;
        if (logConfig.logDir != null && writerThread == null) {
            writerThread = Executors.newSingleThreadExecutor();
        }
    }

    public static void debug(String message, Object... contents) {
        write(DEBUG, true, message, contents);
    }

    public static void info(String message, Object... contents) {
        write(INFO, true, message, contents);
    }

    public static void warn(String message, Object... contents) {
        write(WARN, true, message, contents);
    }

    public static void error(String message, Object... contents) {
        write(ERROR, true, message, contents);
    }

    public static void log(String message, Object... contents) {
        info(message, contents);
    }

    public static void d(String message, Object... contents) {
        debug(message, contents);
    }

    public static void i(String message, Object... contents) {
        info(message, contents);
    }

    public static void e(String message, Object... contents) {
        error(message, contents);
    }

    public static void logFormat(String message, Object... contents) {
        info(message, contents);
    }

    public static void logMessage(String message) {
        info(message);
    }

    public static void logWithTag(String tag, String message) {
        info(tag + ": " + message);
    }

    public static void infoWithTag(String tag, String message) {
        logWithTag(tag, message);
    }

    /**
     * Logcat only: nothing is recorded.
     */
    public static void logcat(String message) {
        write(INFO, false, message);
    }

    protected static void write(int level, boolean record, String message, Object... contents) {
        // Both are read once, so a concurrent init cannot mix an old config with a new callback
        // within one message.
        LogConfig cfg = config;
        LogCallback cb = callback;
        String text = LogFormatter.format(message, contents);
        // Logcat always gets the message, whatever the level or record flag.
        Log.println(toPriority(level), cfg.tag, text);
        if (cb != null) {
            // onPrint hears every message and gets the raw message and arguments, not the
            // formatted text.
            cb.onPrint(level, message, contents);
        }
        // e.g. with config.level INFO (2), DEBUG (1) stops here, while WARN (3) goes on to the
        // callback and the file.
        if (!record || level < cfg.level) {
            return;
        }
        if (cb != null) {
            cb.onLog(level, message, contents);
        }
        append(cfg, level, text);
    }

    /**
     * Any level other than DEBUG, WARN or ERROR is printed as INFO.
     */
    private static int toPriority(int level) {
        switch (level) {
            case DEBUG:
                return Log.DEBUG;
            case WARN:
                return Log.WARN;
            case ERROR:
                return Log.ERROR;
            default:
                return Log.INFO;
        }
    }

    private static synchronized void append(final LogConfig cfg, final int level, final String text) {
        // Without a writer thread or a log folder nothing goes to a file, though the callback has
        // already heard the message.
        if (writerThread == null || cfg.logDir == null) {
            return;
        }
        // The timestamp is taken here on the calling thread, so it marks when the message was
        // logged, not when it was written. A line holds the time, the level number and the text.
        final String line = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date())
                + " " + level + " " + text + "\n";
        // One thread keeps lines in the order append was called and keeps file I/O off the caller.
        writerThread.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    writeLine(cfg, line);
                } catch (IOException e) {
                    // A failed write is reported to logcat only, and that line is lost.
                    Log.w(cfg.tag, "log file write failed", e);
                }
            }
        });
    }

    /**
     * Runs on the writer thread only. A file past maxFileSize is kept as "<name>.log.1" and a new
     * one begun.
     */
    private static void writeLine(LogConfig cfg, String line) throws IOException {
        if (writer != null && !new File(cfg.logDir, cfg.name + ".log").equals(logFile)) {
            // a config given by a later init writes to its own file
            writer.close();
            writer = null;
        }
        // Opened in append mode, so lines add to any file left by an earlier run.
        if (writer == null) {
            File dir = new File(cfg.logDir);
            if (!dir.exists() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            logFile = new File(dir, cfg.name + ".log");
            writer = new FileWriter(logFile, true);
        }
        writer.write(line);
        // Checked after each write, so a file can pass maxFileSize by the line that tipped it
        // over. Only one old file is kept: the previous ".1" is dropped.
        if (logFile.length() > cfg.maxFileSize) {
            writer.close();
            File old = new File(logFile.getPath() + ".1");
            old.delete();
            // If the rename fails, the next line reopens the same file and the check repeats.
            logFile.renameTo(old);
            writer = null;
        }
    }

    /**
     * Writes out what is buffered for the log file.
     */
    public static synchronized void flush() {
        // Nothing is flushed when no writer thread was ever made.
        if (writerThread == null) {
            return;
        }
        // Queued like a line, so it runs after every line appended before it and touches the
        // writer only on its own thread. The method returns before the flush is done.
        writerThread.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (writer != null) {
                        writer.flush();
                    }
                } catch (IOException ignored) {
                }
            }
        });
    }
}
