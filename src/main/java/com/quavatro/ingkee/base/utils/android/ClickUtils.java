package com.quavatro.ingkee.base.utils.android;

/**
 * ViewClickUtils under the name its callers use.
 */
public class ClickUtils extends ViewClickUtils {

    /**
     * Not instantiable; it shares ViewClickUtils' click times, so either name sees the same taps.
     */
    private ClickUtils() {
    }
}
