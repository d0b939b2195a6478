package com.quavatro.ingkee.base.utils;

/**
 * The project's JsonUtils under the name its callers use.
 */
public class JsonUtils extends com.quavatro.ingkee.json.JsonUtils {

    /**
     * Not instantiable; callers use the inherited static methods.
     */
    private JsonUtils() {
    }
}
