package com.quavatro.ingkee.base.ui.display;

/**
 * The UI DensityUtils under the name its callers use.
 */
public class DensityUtils extends com.quavatro.ingkee.base.ui.util.DensityUtils {

    /**
     * Never instantiated; use it through the inherited static methods.
     */
    private DensityUtils() {
    }
}
