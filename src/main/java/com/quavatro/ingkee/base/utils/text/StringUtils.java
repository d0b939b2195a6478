package com.quavatro.ingkee.base.utils.text;

/**
 * The project's StringUtils under the name its callers use.
 */
public class StringUtils extends com.quavatro.ingkee.base.utils.k.StringUtils {

    /**
     * Not instantiable; the class only gives StringUtils this name.
     */
    private StringUtils() {
    }
}
