package com.quavatro.ingkee.base.utils.io;

/**
 * IoUtils under the name its callers use.
 */
public class IOUtils extends IoUtils {

    /**
     * Not instantiable; the class only gives IoUtils this second name.
     */
    private IOUtils() {
    }
}
