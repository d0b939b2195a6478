package com.quavatro.ingkee.base.utils.guava;

/**
 * Supplies one value of type T.
 */
public interface Supplier<T> {
    /**
     * Whether each call computes anew is up to the implementation; see Suppliers.
     */
    T get();
}
