package com.quavatro.ingkee.base.utils.io;

import java.io.Closeable;

/**
 * Its constructor is protected so the alias classes can extend it. close and closeStream do
 * exactly what closeQuietly does.
 */
public class IoUtils {

    protected IoUtils() {
    }

    /**
     * Closes the stream or cursor, if any, and ignores a failure to close.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                // Runtime exceptions are swallowed too; only Errors pass.
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }

    public static void close(Closeable closeable) {
        closeQuietly(closeable);
    }

    public static void closeStream(Closeable closeable) {
        closeQuietly(closeable);
    }
}
