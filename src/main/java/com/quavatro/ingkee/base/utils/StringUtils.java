package com.quavatro.ingkee.base.utils;

/**
 * The project's StringUtils under the name its callers use.
 */
public class StringUtils extends com.quavatro.ingkee.base.utils.k.StringUtils {

    private StringUtils() {
    }

    /**
     * Null-safe equality with the same rule as ObjectUtils.equal: two nulls are equal.
     */
    public static boolean isEqual(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
