package com.quavatro.ingkee.base.utils;

import java.util.Arrays;

public final class ObjectUtils {

    private ObjectUtils() {
    }

    /**
     * Two nulls are equal, and a null never equals a non-null.
     */
    public static boolean equal(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * Order matters and a null element counts as 0; calling with no arguments gives 1.
     */
    public static int hash(Object... values) {
        return Arrays.hashCode(values);
    }

    public static int hashCode(Object value) {
        return value == null ? 0 : value.hashCode();
    }

    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }
}
