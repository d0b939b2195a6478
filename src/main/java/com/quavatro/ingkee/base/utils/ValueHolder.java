package com.quavatro.ingkee.base.utils;

/**
 * A mutable box for one value, for lambdas and inner classes.
 */
public class ValueHolder<T> {
    /**
     * Volatile, so a value set on one thread is seen by readers on another.
     */
    private volatile T value;

    private ValueHolder(T value) {
        this.value = value;
    }

    public static <T> ValueHolder<T> of(T value) {
        return new ValueHolder<>(value);
    }

    public T get() {
        return value;
    }

    public void set(T value) {
        this.value = value;
    }
}
