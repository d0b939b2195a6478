package com.quavatro.ingkee.json;

/**
 * JsonUtils under the name its callers use.
 */
public class JsonConverter extends JsonUtils {

    /**
     * Not instantiable; the class only gives JsonUtils this name.
     */
    private JsonConverter() {
    }
}
