package com.quavatro.ingkee.base.utils.guava;

/**
 * A Supplier under the second name its callers use.
 */
public interface Supplier2<T> extends Supplier<T> {
}
