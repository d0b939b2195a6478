package com.quavatro.ingkee.logger;

/**
 * Logger under the name its callers use.
 */
public class AppLog extends Logger {

    /**
     * Not instantiable; the class only gives Logger this name.
     */
    private AppLog() {
    }
}
