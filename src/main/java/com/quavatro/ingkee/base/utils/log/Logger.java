package com.quavatro.ingkee.base.utils.log;

/**
 * The app's Logger under the name its callers use.
 */
public class Logger extends com.quavatro.ingkee.logger.Logger {

    private Logger() {
    }

    /**
     * With record false the message goes to logcat only.
     */
    public static void log(boolean record, String message, Object... contents) {
        // Always at INFO, and the callback's onPrint hears it even when record is false.
        write(INFO, record, message, contents);
    }
}
