package com.quavatro.ingkee.base.utils.guava;

/**
 * Joins values with a separator; null values are written as the useForNull text, or throw when
 * none is set.
 */
public class Joiner {
    private final String separator;
    private final String nullText;

    private Joiner(String separator, String nullText) {
        this.separator = separator;
        this.nullText = nullText;
    }

    public static Joiner on(String separator) {
        return new Joiner(separator, null);
    }

    /**
     * Returns a new Joiner and leaves this one unchanged, so instances can be shared.
     */
    public Joiner useForNull(String nullText) {
        return new Joiner(separator, nullText);
    }

    /**
     * e.g. on(", ").useForNull("-").join("a", null, 3) gives "a, -, 3". No parts give "".
     */
    public String join(Object... parts) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < parts.length; i++) {
            if (i > 0) {
                builder.append(separator);
            }
            Object part = parts[i];
            if (part == null) {
                if (nullText == null) {
                    // Without useForNull, a null part stops the join, and the index names it.
                    throw new NullPointerException("part " + i + " is null");
                }
                builder.append(nullText);
            } else {
                builder.append(part);
            }
        }
        return builder.toString();
    }
}
