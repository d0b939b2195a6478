package com.quavatro.ingkee.base.utils;

public final class StringifyUtils {

    private StringifyUtils() {
    }

    /**
     * The object as JSON, for logs.
     */
    public static String stringify(Object object) {
        // Uses the json package's JsonUtils directly, the same class base JsonUtils extends.
        return com.quavatro.ingkee.json.JsonUtils.toJson(object);
    }
}
